package com.fentavik.imageupload;

/**
 * Single-method callback fired when an operation finishes.
 */
public interface UploadCallback {
    public void onFinish();
}
