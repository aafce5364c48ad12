package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * The colleges taking part in a fair online; each can be called or talked to through its contact.
 */
public class OnlineActionCollegeListResponse extends BaseResponse {
    /**
     * Here data wraps the list in an object, so callers read data.collegeList rather than data
     * itself.
     */
    public OnlineActionCollegeList data;

    public static class OnlineActionCollegeList extends BaseData {
        public ArrayList<OnlineActionCollegeInfo> collegeList;
    }

    public static class OnlineActionCollegeInfo extends BaseData {
        /**
         * The college id is text, unlike the numeric ids of other responses.
         */
        public String collegeId;
        public String collegeName;
        public String logo;
        /**
         * The contact's account, for chat and video calls.
         */
        public String userId;
        public String contact;
        /**
         * The college's page at the fair.
         */
        public String url;
        public String shareImg;
        public String shareUrl;
    }
}
