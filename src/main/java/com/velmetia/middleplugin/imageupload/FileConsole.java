/*
 * A serializable holder for the state of one image-upload job: the images, upload token, prefix,
 * server domain, a face-photo flag, flags for token fetch and compression, a scratch url, a
 * listener and a single or dual image type.
 */
package com.velmetia.middleplugin.imageupload;

import java.io.Serializable;
import java.util.ArrayList;

public class FileConsole implements Serializable {
    public FileIcon fileIcon;

    // 上传图片类型,单张或者两张
    enum ImageType {
        SINGLE_IMAGE, DUL_IMAGE
    }

    // 图片集合
    public ArrayList<FileIcon> fileIcons = new ArrayList<>();
    // token
    public String token = "";
    public String prefix = "";
    // 图片服务器地址
    public String domain = "";
    // 是否上传为人脸照片
    public boolean isFacePhotoDemain = false;
    // 获取token是否成功
    public volatile boolean getTokenSuccess = false;
    // 图片压缩是否成功
    public volatile boolean compressSuccess = false;
    // 临时变量:用于保存图片url地址
    public String url = "";
    public UploadListener lintener;

    public ImageType type;
}
