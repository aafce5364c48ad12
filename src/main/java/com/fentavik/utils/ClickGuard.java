/*
 * Debounces taps within a 500 ms window.
 */
package com.fentavik.utils;

public class ClickGuard {
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean isFastClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
        	isFastClick = true;
        } else {
            // Only accepted calls reset the window: calls at t, t+300 and t+600 return false,
            // true, false.
            lastClickTime = currentTime;
        }
        
        return isFastClick;
    }
}
