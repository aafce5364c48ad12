/*
 * Reply listing DuliApp entries, each tying a channel's id, place, name and logo to yunId and
 * channelUserId strings; AppMatchResponse reuses this type.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class DuliAppResponse extends BaseResponse{

    public ArrayList<DuliApp> data;

    public static class DuliApp extends BaseData{
        public String channelId;
        public String channelPlace;
        public String channelName;
        public String logo;// logo  图片地址
        public String yunId;
        public String channelUserId;
    }
}
