/*
 * Nests two levels: data holds one ThirdBindMobileFirstInfo, whose userData list holds UserData
 * entries, each with a user id string and two int fields.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ThirdBindMobileFirstResponse extends BaseResponse {
    public ThirdBindMobileFirstInfo data;

    public static class ThirdBindMobileFirstInfo extends BaseData {
        public String thirdUserId;
        public String tip;
        /**
         * An int flag rather than a boolean, and it reads 0 when nothing sets it.
         */
        public int isBinded;
        public ArrayList<UserData> userData;
    }

    public static class UserData extends BaseData {
        public String userId;
        public int useras;
        public int hasWxUid;
    }
}
