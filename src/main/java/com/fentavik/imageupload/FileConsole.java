/*
 * Shared state for one upload job, passed between the compression thread, the token callback and
 * the upload handler.
 */
package com.fentavik.imageupload;

import java.io.Serializable;
import java.util.ArrayList;

public class FileConsole implements Serializable {
    enum UploadType {
        SINGLE_IMAGE, DUL_IMAGE
    }

    public UploadListener lintener;
    public FileIcon fileIcon;
    public ArrayList<FileIcon> fileIcons = new ArrayList<>();
    public String token = "";
    public String prefix = "";
    public String domain = "";
    public UploadType type;
    public boolean isFacePhotoDemain = false;
    /**
     * Volatile because background threads set these flags and the handler thread reads them.
     */
    public volatile boolean getTokenSuccess = false;
    public volatile boolean compressSuccess = false;
}
