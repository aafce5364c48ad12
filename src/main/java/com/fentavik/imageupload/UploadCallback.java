package com.fentavik.imageupload;

/**
 * Fired when an image slot is tapped and the camera may be used, so the listener opens the picker.
 */
public interface UploadCallback {
    public void onPickImage();
}
