package com.velmetia.middleplugin.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, made when first asked for.
 */
public class FileDirUtil {
    private static final String ROOT_DIR_NAME = "fentavik";

    /**
     * Where downloaded chat files are saved.
     */
    public static String getDownloadDir() {
        return makeDir("download");
    }

    private static String makeDir(String name) {
        // For "download" this gives <external storage>/fentavik/download.
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME + File.separator + name);
        if (!dir.exists()) {
            // mkdirs also creates the fentavik root when it is missing.
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
