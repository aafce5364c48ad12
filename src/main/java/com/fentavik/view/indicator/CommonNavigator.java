/*
 * Keeps a row of title views and an indicator in step with a paged view. setAdapter builds both
 * from a CommonNavigatorAdapter, and the owner then forwards the pager's scroll, select and
 * scroll-state events to the matching methods here. The title views are kept in mTitleViews, and
 * the indicator gets that same list to read their positions. Titles and indicator are stacked in
 * one FrameLayout inside a HorizontalScrollView, so the indicator scrolls with the titles.
 */
package com.fentavik.view.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of titles, one per page, from a CommonNavigatorAdapter, with the adapter's
 * indicator drawn over them; the titles and the indicator follow the pager (see MagicIndicator).
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private final List<View> mTitleViews = new ArrayList<View>();
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the content to the full width when the titles are narrower than
        // the view.
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /** Builds the titles and the indicator from the adapter; the first page starts selected. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mScrollView.removeAllViews();
        mTitleViews.clear();
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter's title must be a View here and an IPagerTitleView for
            // getPagerTitleView; otherwise a ClassCastException follows.
            View title = (View) adapter.getTitleView(getContext(), i);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTitleViews.add(title);
        }
        mIndicator = adapter.getIndicator(getContext());
        // An indicator that is not a View is kept in mIndicator and still gets page events, but it
        // is neither added to the layout nor given the title positions.
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        mScrollView.addView(content, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 means nothing is selected. With zero titles, onPageSelected(0) returns early and the
        // index stays -1.
        mSelectedIndex = -1;
        onPageSelected(0);
    }

    /** The row that holds the title views, e.g. for dividers between them. */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) mTitleViews.get(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** The title of the page the pager leaves fades out and the next one's fades in. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleViews.size();
        if (position < 0 || position >= count) {
            return;
        }
        // An offset of 0 means the pager rests on position, and the last page has no next title.
        // With 5 pages, position 2 and offset 0.3, title 2 leaves and title 3 enters, both at 0.3.
        if (positionOffset > 0 && position + 1 < count) {
            getPagerTitleView(position).onLeave(position, count, positionOffset, true);
            getPagerTitleView(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /** Marks the page's title selected and the others not, and scrolls the title into view. */
    public void onPageSelected(int position) {
        int count = mTitleViews.size();
        if (position < 0 || position >= count) {
            return;
        }
        mSelectedIndex = position;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                getPagerTitleView(i).onSelected(i, count);
            } else {
                getPagerTitleView(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        View title = mTitleViews.get(position);
        // Centres the title in the scroll view. A title at left 300 with width 100, in a 400-wide
        // scroll view, scrolls to 300 + 50 - 200 = 150. HorizontalScrollView clamps targets that
        // fall outside its range.
        mScrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
    }

    public void onPageScrollStateChanged(int state) {
        // Only the indicator receives scroll-state changes; the titles react solely to scrolled
        // and selected events.
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
