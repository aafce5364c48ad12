/*
 * Callbacks reporting upload results: uploaded grid image URLs, the face photo URL, or a failure.
 */
package com.fentavik.imageupload;

import java.util.ArrayList;

public interface UploadListener {
    /**
     * 上传成功
     * 普通图片的上传成功
     */
    void completes(ArrayList<String> urls);

    /**
     * 上传成功
     * 返回照片的地址
     */
    void facePhotoComplete(String url);

    /**
     * 上传失败
     */
    void fail();
}
