package com.velmetia.middleplugin.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar helper for screens that draw under a translucent status bar.
 */
public class StatusBarHelper {
    /**
     * The helper keeps no state; the dark mode is set on the activity's window.
     */
    public StatusBarHelper(Activity activity) {
    }

    /**
     * Dark mode gives the status bar dark icons and text, for a light background; it needs
     * Android 6.0 and does nothing before.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is flipped, so the other system UI flags already on
            // the decor view are kept.
            int flags = decorView.getSystemUiVisibility();
            if (darkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
