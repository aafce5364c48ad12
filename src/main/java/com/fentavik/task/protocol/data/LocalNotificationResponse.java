/*
 * Response listing LocalNotification records: title, content, createTime, a pic string and the
 * author's userId, plus int counters for browses, praise, replies, shares, collections and
 * receipts.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：厦门各个区的通知列表
 */
public class LocalNotificationResponse extends BaseResponse{

    public ArrayList<LocalNotification> data;

    public static class LocalNotification extends BaseData{

        public int browseSum;
        public String title;
        public String createTime;
        public String content;
        public int id;
        public int isTop;
        public String name;
        /**
         * Receipttype and Receiptsum begin with capitals, so any mapping by field name needs keys
         * in exactly that case.
         */
        public String Receipttype;
        public int Receiptsum;
        public int praise;
        public String userId;
        public String pic;
        public int replySum;
        public int sharesum;
        public int articletype;
        public int collectSum;
        public int isdel;
    }
}
