/*
 * Hosts at most one CommonNavigator, which fills its whole area, and forwards the pager's scroll,
 * selection and state events to it. When no navigator is set, the forwarded events are dropped and
 * nothing is drawn. ViewPagerHelper calls these methods from the pager's listener.
 */
package com.fentavik.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The tab strip's place in a layout: it shows its CommonNavigator and passes the pager's page
 * events on to it (see ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same instance again returns early, so the view is not removed and re-added.
        if (mNavigator == navigator) {
            return;
        }
        // The previous navigator is removed before the new one is added. Passing null leaves the
        // frame empty.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Events that arrive while no navigator is set are not queued, so a navigator set later
        // starts without them.
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
