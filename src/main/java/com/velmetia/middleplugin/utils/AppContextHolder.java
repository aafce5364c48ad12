package com.velmetia.middleplugin.utils;

import android.content.Context;

/**
 * The application's context for the module's classes that have none at hand; the application sets
 * it when it starts.
 */
public class AppContextHolder {
    /**
     * Null until the application sets it at start, so read it only after that.
     */
    public static Context context;
}
