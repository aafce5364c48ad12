package com.fentavik.view.indicator;

/**
 * A title of a CommonNavigator, told how its page stands: selected, or entering or leaving while
 * the pager scrolls (percent 0 to 1).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * leavePercent grows from 0 to 1 as this title's page scrolls away; leftToRight gives the
     * scroll's direction.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * enterPercent grows from 0 to 1 as this title's page scrolls in.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** Left edge of the title's text, in the title container's coordinates. */
    int getContentLeft();

    /** Right edge of the title's text, in the title container's coordinates. */
    int getContentRight();
}
