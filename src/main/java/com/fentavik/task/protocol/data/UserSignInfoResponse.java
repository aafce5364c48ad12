/*
 * data holds one UserSignInfo: contact, company and location strings, a few int fields, and three
 * lists built from the nested types. projectList uses ProjectInfo, which extends ActionProjectData
 * with two ints. industryType uses IndustryType id and name pairs, while demandList uses
 * RequireInfo, whose own industryType is a plain list of strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserSignInfoResponse extends BaseResponse {
    public UserSignInfo data;

    public static class UserSignInfo extends BaseData {
        public String subject;
        public String contact;
        public String companyName;
        public String mobile;
        public int source;
        public int isMatch;
        public String city;
        public String userId;
        public String area;
        public String post;
        public String email;
        public String introduction;
        public String facePhoto;
        public String province;
        public ArrayList<ProjectInfo> projectList;       // 社会资本
        public int signType;
        public ArrayList<IndustryType> industryType;
        public ArrayList<RequireInfo> demandList;

    }

    public static class IndustryType extends BaseData {
        /**
         * name : 外资
         * id : 1
         */

        public String name;
        public int id;
    }

    public static class ProjectInfo extends ActionProjectData {
        /**
         * industryType : 0
         * isTec : 0
         */

        public int industryType;
        public int isTec;
    }

    public static class RequireInfo extends BaseData {
        public String title;
        /**
         * Shares its name with UserSignInfo.industryType but has a different element type: plain
         * strings here, IndustryType objects there.
         */
        public ArrayList<String> industryType;
        public int id;
    }
}
