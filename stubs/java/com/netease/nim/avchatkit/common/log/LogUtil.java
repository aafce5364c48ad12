/*
 * Stand-in for the NIM call kit's log helper: writes to the Android log.
 */
package com.netease.nim.avchatkit.common.log;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
