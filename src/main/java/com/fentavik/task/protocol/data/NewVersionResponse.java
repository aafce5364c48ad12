/*
 * Response carrying one NewVersion record: a versionName string, an int versionCode, a
 * downloadUrl, updateContent text and a strongUp int.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：获取最新版本实体类
 */
public class NewVersionResponse extends BaseResponse {

    public NewVersion data;

    public static class NewVersion extends BaseData {

        public String versionName;
        public String downloadUrl;
        public String updateContent;
        public int versionCode;
        public int strongUp;
    }
}
