package com.fentavik.view.indicator;

import android.content.Context;

/**
 * Supplies a CommonNavigator with its titles, one per page, and the indicator under them.
 */
public abstract class CommonNavigatorAdapter {
    /**
     * The number of pages, and so the number of titles asked for.
     */
    public abstract int getCount();

    /**
     * Returns the title for the page at index.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator under the titles, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** The share of the bar's width a title takes when the titles fill it; these titles wrap. */
    public float getTitleWeight(Context context, int index) {
        // Every title gets the same weight by default, so the titles share the bar evenly.
        return 1;
    }
}
