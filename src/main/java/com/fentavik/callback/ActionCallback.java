/*
 * Callback for resetting a choice or selecting an item by position.
 */
package com.fentavik.callback;

public interface ActionCallback {
    void onReset();
    void onSelect(int position);
}
