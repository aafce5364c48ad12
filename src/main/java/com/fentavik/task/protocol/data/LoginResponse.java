/*
 * Response carrying one LoginInfo record of identity, contact and location strings. LoginInfo is a
 * non-static inner class, so creating it in Java needs an enclosing LoginResponse, as in
 * response.new LoginInfo().
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：登陆返回实体类
 */
public class LoginResponse extends BaseResponse {
    public LoginInfo data;
    public class LoginInfo extends BaseData {

        public String facePhoto;
        public String huanPwd;
        public String trueName;
        public String city;
        public String kybUid;
        public String area;
        public String userId;
        public String useras;
        public String showName;
        public String province;
        public String unit;
        public String mobile;
        public String email;
    }
}
