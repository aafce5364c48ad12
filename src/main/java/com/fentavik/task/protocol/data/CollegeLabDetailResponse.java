/*
 * Reply with one lab's detail: photo, name and description, plus the shareImg, shareTitle,
 * shareUrl and shareContent fields that CollegeDetailResponse also carries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class CollegeLabDetailResponse extends BaseResponse {

    public CollegeLabDetailInfo data;

    public static class CollegeLabDetailInfo extends BaseData {
        public String facePhoto;
        public String labName;// 实验室名称
        public String labDesc;// 实验室介绍

        public String shareImg;
        public String shareTitle;
        public String shareUrl;
        public String shareContent;
    }
}
