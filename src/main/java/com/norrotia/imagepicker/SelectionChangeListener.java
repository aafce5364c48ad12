package com.norrotia.imagepicker;

/**
 * Told after every tap that selects or deselects an image of the grid.
 */
public interface SelectionChangeListener {
    /**
     * The count after the tap; a tap refused at the selection limit does not call this.
     */
    void onSelectionChanged(int selectedCount);
}
