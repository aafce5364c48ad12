/*
 * Response listing conversation summaries, one FairTalkListInfo per counterpart, each pairing
 * identity fields with the last message text, its time and an unread count.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：我与展会单位列表返回实体类
 */
public class GetFairTalkListResponse extends BaseResponse {
	public ArrayList<FairTalkListInfo> data;

	public static class FairTalkListInfo extends BaseData {

		public String userId;
		public long timestamp;  //时间戳 没有消息为0
		public String showName;
		public String hxId;
		public String facePhoto;
		public String msgText;
		public String time;
		public int unreadCount; //未读消息数量
	}
}
