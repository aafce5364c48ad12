/*
 * Response holding a chat history as a list of ChatMessageInfo records. Each record carries sender
 * and receiver ids, a plain msg string and a Payload. The Payload in turn holds a list of
 * BodiesInfo parts and one ExtInfo of extra attributes.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：获取用户之间聊天记录返回的实体类
 */
public class GetTalkLogResponse extends BaseResponse {
    public ArrayList<ChatMessageInfo> data;

    public static class ChatMessageInfo extends BaseData {

        public int unreadCount;
        public String chatface;
        public Payload payload;
        public String chatname;
        public String msg;
        public String from;
        public String msg_id;
        public String to;
        public String facePhoto;
        public String userId;
        public String showName;
        /**
         * timestamp is a long and timestampDesc a separate String; this class does not derive one
         * from the other, so both must be filled from the response.
         */
        public long timestamp;
        public String timestampDesc;
    }

    public static class Payload extends BaseData {
        /**
         * Because bodies is a list, one message can hold several parts, each with its own msg,
         * type and url.
         */
        public ArrayList<BodiesInfo> bodies;
        public ExtInfo ext;
    }

    public static class BodiesInfo extends BaseData {
        public String msg;
        public String type;
        public String url;
    }

    public static class ExtInfo extends BaseData {
        public String channel;
        public String chatphoto;
        public String em_expression_id;
        public String facephoto;
        public boolean em_is_big_expression;
        public String chatname;
        public String nick;
    }
}
