/*
 * data holds one TribeList, which carries a topic count, two int flags and a kindList of
 * TribeListData entries, one per tribe.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeKindResponse extends BaseResponse {
    public TribeList data;

    /**
     * Not static, like TribeListData, so each instance is bound to an enclosing TribeKindResponse
     * and can only be created through one.
     */
    public class TribeList extends BaseData {
        public int topicSum;
        public ArrayList<TribeListData> kindList;
        public int isShield;//否屏蔽圈子列表、创始人
        public int isBlackList;//否在发帖作者黑名单列表，是则无法发帖
    }

    public class TribeListData extends BaseData {
        public int id; //圈子ID
        public String name;
        public boolean assign;//是否已关注 true 已关注， false 未关注
        public String topics;//近期发布主题
        public int persons;
        public String introduction; //圈子简介
        public String img;//圈子图片
        public int replySum;//回复条数
    }
}
