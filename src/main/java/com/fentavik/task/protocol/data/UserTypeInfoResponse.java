/*
 * data holds one UserTypeInfo, a flat profile made of strings plus four int fields (experience,
 * grade, isAuth and followCount), with no nested lists.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class UserTypeInfoResponse extends BaseResponse {
    public UserTypeInfo data;

    public static class UserTypeInfo extends BaseData {
        public String trueName;
        public String unit; //单位
        public String post; //岗位
        public String subject;
        public String expname;
        public String email;
        public String mobile;
        public String userId;
        public String unitType;//单位所属行业
        public String huanPwd;//注册 HuanPwd
        public String sex;
        public String scope;
        public String collegeProperty;
        public String explevel;//专家等级
        public String goodSubject;//擅长领域
        public String goodAbility;//特长能力
        public String department;//院系
        public String education;//学历
        public String higherLevelTalent;
        public String mainDomain;//主要领域
        /**
         * Held as a String even though it is a count, while experience below is an int, so the two
         * need different handling.
         */
        public String tecPersonCount;//团队人数
        public int experience;//工作年限
        public String facePhoto;
        public String province;
        public String city;
        public String area;
        public int grade;
        public int isAuth;
        public String showName;
        public String trade;
        /**
         * A String here but an int in ThirdBindMobileFirstResponse.UserData, so the two values
         * cannot be compared without conversion.
         */
        public String useras;
        public int followCount;//粉丝数量
    }
}
