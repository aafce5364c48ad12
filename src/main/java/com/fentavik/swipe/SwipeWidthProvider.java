/*
 * Supplies the width that a swipeable row reports for its swipe.
 */
package com.fentavik.swipe;

public interface SwipeWidthProvider {
    public float getSwipeWidth();
}
