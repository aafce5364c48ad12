/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll(true). While the flag is
 * set, both touch entry points return false, so the pager neither steals gestures from its
 * children nor handles swipes itself. Programmatic page changes through setCurrentItem still work
 * in both states, because those overrides simply delegate.
 */
package com.fentavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so the pager acts as a normal swipeable ViewPager until told otherwise.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll)
    {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here refuses the gesture, so no drag or fling starts paging.
        if(noScroll)

            return false;

        else

            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Not intercepting lets child views such as lists or buttons receive every touch while
        // paging is disabled.
        if(noScroll)

            return false;

        else

            return super.onInterceptTouchEvent(ev);

    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
