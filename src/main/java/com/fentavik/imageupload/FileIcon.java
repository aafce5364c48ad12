/*
 * Tracks one file's upload: its file, optional progress bar, resulting URL and an outcome that the
 * two setters keep mutually exclusive, so it reads as pending, succeeded or failed.
 */
package com.fentavik.imageupload;

import android.widget.ProgressBar;

import java.io.File;
import java.io.Serializable;

public class FileIcon implements Serializable {
    public File file;
    public ProgressBar bar;
    public String qiniuUrl = "";
    private boolean uploadSuccess = false;
    private boolean uploadFail = false;

    public boolean getIsSuccess() {
        return uploadSuccess && !uploadFail;
    }

    public boolean getIsFail() {
        return !uploadSuccess && uploadFail;
    }

    /**
     * False until either setter has run.
     */
    public boolean getIsComplete() {
        return uploadSuccess || uploadFail;
    }

    public void setUploadSuccess() {
        uploadSuccess = true;
        uploadFail = false;
    }

    public void setUploadFail() {
        uploadSuccess = false;
        uploadFail = true;
    }
}
