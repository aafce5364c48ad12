/*
 * Stand-in for the NIM UI kit's file helper: MIME type by extension and readable sizes.
 */
package com.netease.nim.uikit.common.util.file;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class FileUtil {

    /**
     * The MIME type the system knows for the name's extension; null when it knows none.
     */
    public static String getMimeType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * The size in the largest unit it reaches, e.g. 512 -> "512B", 1536 -> "1.5KB", 3 MiB -> "3.0MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
