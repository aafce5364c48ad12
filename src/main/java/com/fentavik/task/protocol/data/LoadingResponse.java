/*
 * Response bundling two reused records, a NewVersion and a LoginInfo; LoginInfo is a non-static
 * inner class of LoginResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：首页开启图片接口
 */
public class LoadingResponse extends BaseResponse {

    public LoadingInfo data;

    public static class LoadingInfo extends BaseData {

        public NewVersionResponse.NewVersion version;
        public LoginResponse.LoginInfo user;
    }
}
