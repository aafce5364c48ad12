/*
 * Stand-in for the pull-to-refresh layout of the SwipeToRefreshLayoutGoogle library, which is not
 * served here: it hands on to the support library's SwipeRefreshLayout (its OnRefreshListener,
 * setRefreshing, setColorSchemeResources).
 */
package com.tellh.swipetorefreshlayoutgoogle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeRefreshTestLayout extends SwipeRefreshLayout {
    public SwipeRefreshTestLayout(Context context) {
        super(context);
    }

    public SwipeRefreshTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
