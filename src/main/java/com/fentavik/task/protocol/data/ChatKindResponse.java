/*
 * Reply whose data holds a list of chat kinds plus an overall chatSum; each ChatKind also carries
 * its own chatsum alongside id, name, imgs and createtime.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatKindResponse extends BaseResponse {

    public ChatKindInfo data;

    public static class ChatKindInfo extends BaseData{

        public ArrayList<ChatKind> kindList;
        public int chatSum;

    }

    public static class ChatKind extends BaseData{
        public int id;
        public String name;
        public String imgs;
        public int chatsum;
        public String createtime;
    }
}
