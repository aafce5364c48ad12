package com.fentavik.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Colours the status bar of a translucent-status window.
 */
public class StatusBarTinter {
    private final Activity activity;
    private boolean tintEnabled;
    private int statusBarColorRes;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean tintEnabled) {
        this.tintEnabled = tintEnabled;
    }

    public void setStatusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
    }

    /**
     * Applies the colour from Lollipop on, where the window draws the status bar itself.
     */
    public void apply(boolean fitsSystemWindows, Activity target) {
        // Below Lollipop, or with tinting off, nothing changes. The colour is resolved through the
        // tinter's activity but set on target's window.
        if (tintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            target.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
    }
}
