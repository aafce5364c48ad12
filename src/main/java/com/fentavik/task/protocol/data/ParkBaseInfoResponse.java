/*
 * Response carrying one ParkBaseInfo: an image and a description, a list of TalentRequireInfo
 * openings, a list of name and content conditions, and policy sections, each titled and holding
 * its own list of name and content items.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：园区用工基础信息返回实体类
 */
public class ParkBaseInfoResponse extends BaseResponse {
    public ParkBaseInfo data;
    public static class ParkBaseInfo extends BaseData{
        public ArrayList<TalentRequireInfo> talentList;
        public String pardImg;
        public String descript;
        public ArrayList<ConditionContentInfo> joinCondition;
        public ArrayList<PolicyInfo> policy;
    }

    public static class TalentRequireInfo extends BaseData{
        public String telephone;
        public String contact;
        public String qualifications;
        public String email;
        public String education;
        /**
         * The salary range is two floats, and nothing in this class checks that minSalary does not
         * exceed maxSalary.
         */
        public float maxSalary;
        public float minSalary;
        public String enterprise;
        public String position;
    }

    public static class ConditionContentInfo extends BaseData {
        public String name;
        public String content;
    }

    public static class PolicyInfo extends BaseData {
        public ArrayList<PolicyContentInfo> content;
        public String title;
    }

    /**
     * Has the same shape as ConditionContentInfo but is a separate type, so entries cannot move
     * between the condition and policy lists without copying.
     */
    public static class PolicyContentInfo extends BaseData {
        public String name;
        public String content;
    }
}
