/*
 * data holds one UserTechComInfo: a title, a description, the poster, a picList of SimplePicInfo
 * name and url pairs, two boolean flags, and share fields.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserTechComInfoResponse extends BaseResponse {
    public UserTechComInfo data;

    /**
     * Not static, like SimplePicInfo, so instances need an enclosing UserTechComInfoResponse;
     * isCollect below is a boolean here, where TopicAbsInfo uses an int.
     */
    public class UserTechComInfo extends BaseData {
        public String descript;
        public String title;
        public String showName;
        public String userId;
        public ArrayList<SimplePicInfo> picList;
        public boolean isCollect;
        public boolean isZan;
        public String shareTitle;
        public String shareImg;//分享链接需传
        public String shareContent;//分享内容为空时使用图片
        public String shareUrl;//分享链接
    }

    public class SimplePicInfo extends BaseData {
        public String name;
        public String url;
    }
}
