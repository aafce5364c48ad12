package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class TopicAbsInfoResponse extends BaseResponse {
    public TopicAbsInfo data;

    public static class TopicAbsInfo extends BaseData {
        public int isCollect; //主题是否收藏
        public int isPraise; //主题是否点赞
        /**
         * The block flags below default to 0, so an absent value reads as not blocked.
         */
        public int isShield;//是否在屏蔽圈子列表、创始人 1 屏蔽 0 不屏蔽（若屏蔽，则无法查看详情）
        public int isBlackList;//是否在帖子作者黑名单列表 1 屏蔽 0 不屏蔽（若屏蔽，则无法查看详情能否评论）
        public int isCloseReply;//是否在作者屏蔽列表 1 屏蔽 0 不屏蔽（若屏蔽，则无法评论）
        public int praiseNum;//点赞数
        public int isEditable;//是否可编辑，1 是 0 否
        /**
         * tag is a String, so compare it against "1", "2" or "3", not against ints.
         */
        public String tag;//话题归属：1=活动，2=项目，3=竞需
        public String tribeName;//圈子名称
        public int tribe;//所属圈子
        public int collectNum;//收藏数
        public String shareTitle;
        public String shareImg;//分享链接需传
        public String shareContent;//分享内容为空时使用图片

        public String userId;
        public String title;
        public String content;
        public String img;
        public int replyCount;//回复数量
        public String imgs;
        public String shareUrl;
    }
}
