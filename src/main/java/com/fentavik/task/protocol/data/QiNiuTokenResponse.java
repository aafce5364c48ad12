/*
 * Response carrying one QiNiuToken with uptoken, prefix and domain strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：获取七牛上传的token
 */
public class QiNiuTokenResponse extends BaseResponse {

    public QiNiuToken data;

    public static class QiNiuToken extends BaseData {

        /**
         * Each field starts as an empty string, so reading an unset value gives empty text rather
         * than null.
         */
        public String uptoken = "";
        public String prefix = "";
        public String domain = "";
    }
}
