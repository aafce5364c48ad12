/*
 * Reply with two separate lists: data holds ChatBarDetail entries describing a chat bar, and
 * extradata holds ChatBarPerson entries for people in it. Each list is filled from its own JSON
 * key, so either one is null when its key is missing from the reply.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatBarDetailResponse extends BaseResponse{
	
	public ArrayList<ChatBarDetail> data;
	public ArrayList<ChatBarPerson> extradata;
	
	public static class ChatBarDetail extends BaseData{
		public int id;
		public String name;
		public String chatNo;
		public String facePhoto;
		public String introduction;
		public String creatorName;
		/**
		 * isBlock, valid and isTop are plain ints, so their values come through exactly as the
		 * reply sends them.
		 */
		public int isBlock;
		public int persons;
		public String province;
		public String city;
		public String area;
		public String identity;
		public int valid;
		public String nick;
		public String qrCode;
		public String userId;
        public int isTop;
        public String createTime;
        public int kindId;
        public String kindName;

	}
	
	public static class ChatBarPerson extends BaseData{
		public int id;
		public int chatId;
		public String name;
		public String facePhoto;
		public String identity;
		public String city;
		public String district;
		/**
		 * validate is a string here, whereas ChatBarDetail stores valid as an int.
		 */
		public String validate;
		public String createTime;
		public String finalTime;
		public String userId;
	}

}
