package com.fentavik.myInterface;

/**
 * Implemented by a favourites list screen: its adapter asks it to delete the row at a position.
 */
public interface CollectDeleteCallbackInterface {
    /**
     * The position is the row's index in the adapter's list.
     */
    void deleteCallback(int position);
}
