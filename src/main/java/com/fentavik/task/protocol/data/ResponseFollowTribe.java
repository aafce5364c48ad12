/*
 * Adds to BaseResponse a data list of Item entries, each holding tribe identifiers, display
 * strings and int counters.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ResponseFollowTribe extends BaseResponse {
    public ArrayList<Item> data;

    public static class Item extends BaseData {
        public int tribeId;
        public String no;
        public String tribeName;
        public String img;
        public String introduction;
        public String createTime;
        /**
         * Compared as an int: per its comment, 1 marks a pinned entry, and a field that is never
         * set reads 0.
         */
        public int isTop;//1置顶
        public String appImg;
        public int persons;
        public String address;
        public String userId;
    }
}
