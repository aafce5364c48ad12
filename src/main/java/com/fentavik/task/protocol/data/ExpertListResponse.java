/*
 * Reply listing experts, each with string userId, photo, name, unit, subject and place fields and
 * an integer expertType; unlike CollegeExpertListResponse entries it has no contact or hxId.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ExpertListResponse extends BaseResponse {
    public ArrayList<ExpertList> data;

    public static class ExpertList extends BaseData {
        public String userId;
        public String facePhoto;
        public String showName;
        public String unit;
        public String subject;
        public int expertType;
        public String province;
        public String city;
        public String area;

    }
}
