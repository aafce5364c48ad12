/*
 * Response whose payload is a list of MyCollectListInfo records, each combining a ContentData list
 * with counters for browses, praises, replies and voters and int flag fields such as isVote,
 * isCream and isTop.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.ContentData;

import java.util.ArrayList;

/**
 * 功能：我的收藏返回实体类
 */
public class GetMyCollectListResponse extends BaseResponse {
	public ArrayList<MyCollectListInfo> data;

	public static class MyCollectListInfo extends BaseData {
		public ArrayList<ContentData> content;

		public String title;
		public int browseSum;
		public int praiseSum;
		public int replySum;
		public String showName;
		public int id;
		public String infoId;
		public int voteUsers;
		public String createTime;
		public String url;
		public int isVote;
		/**
		 * isDel is a String while the neighbouring flags are ints, so it must be compared as text.
		 */
		public String isDel;
		public int tribe;
		public String name;
		public int isCream;
		public String tribeName;
		public int isTop;
	}
}
