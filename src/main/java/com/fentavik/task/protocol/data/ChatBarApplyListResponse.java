/*
 * Reply listing join applications for chat bars; each entry pairs the chat's id, name, number and
 * photo with the applicant's photo, name, apply time, apply text and userId.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatBarApplyListResponse extends BaseResponse {
    public ArrayList<ApplyJoinVerifyInfo> data;

    public static class ApplyJoinVerifyInfo extends BaseData{
        // 聊吧的申请加入认证信息
        public int chatId;
        public String chatName;
        public String chatNo;
        public String chatPhoto;
        /**
         * applyId and applyState are ints, while chatNo and userId stay strings.
         */
        public int applyId;
        public int applyState;
        public String facePhoto;
        public String showName;
        public String applyTime;
        public String applyInfo;
        public String userId;
    }
}
