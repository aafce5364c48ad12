package com.norrotia.imagepicker.util;

import android.content.res.Resources;

/**
 * Sizes of the device's display, read from the system resources.
 */
public class DisplayUtils {

    public static int getScreenWidth() {
        // Read from the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The status bar's height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looked up by name in the platform's resources; an id of 0 means the name was not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
