package com.fentavik.swipe;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Attaches a SwipeCallback to a favourites list, so that swiping a row towards the start slides its
 * content aside and shows the row's delete action.
 */
public class CollectLoadHelper extends ItemTouchHelper {

    /**
     * The callback decides the swipe directions; this class adds nothing to ItemTouchHelper.
     */
    public CollectLoadHelper(Callback callback) {
        super(callback);
    }
}
