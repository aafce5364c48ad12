/*
 * Both methods have empty bodies, so every call discards its arguments.
 */
package com.fentavik.utils;

public class Logger {
    private static int level = 3;

    public static void logError(String tag, String message, Throwable cause) {
    }

    public static void log(String tag, String message) {
    }
}
