/*
 * Reply listing chat bar members, each with string userId, photo, name, identity and place fields,
 * numeric id and chatId, and time fields held as strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatBarMemberResponse extends BaseResponse{
	
	public ArrayList<ChatBarMember> data;

	public static class ChatBarMember extends BaseData{
		
		public String userId;
		public String facePhoto;
		public String finalTime;
		public String createTime;
		public String name;
		public int id;
		public int chatId;
		public String identity;
		public String province;
		public String city;
		public String district;

	}

}
