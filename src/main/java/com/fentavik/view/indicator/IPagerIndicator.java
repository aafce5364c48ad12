package com.fentavik.view.indicator;

import android.view.View;

import java.util.List;

/**
 * What marks the selected title of a CommonNavigator; it follows the pager's scroll.
 */
public interface IPagerIndicator {
    /**
     * Takes the pager's scroll arguments: positionOffset runs from 0 towards 1 as the pager moves
     * on to the next page.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, laid out in the title container, one per page. */
    void onPositionDataProvide(List<View> titleViews);
}
