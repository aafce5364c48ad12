/*
 * Response carrying one HallInfo with four lists, for topics, ads, chats and actions, plus int
 * totals such as topicSum and chatSum.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.FairAbsInfo;
import com.fentavik.task.protocol.data.mode.HotBar;

import java.util.ArrayList;

/*
 * 功能:获取大厅信息
 */
public class HallReposne extends BaseResponse {

	public HallInfo data;

	public static class HallInfo extends BaseData {

		/**
		 * These four lists start empty, but tecList below has no initializer and stays null until
		 * assigned, so reading it needs a null check.
		 */
		public ArrayList<TribeTopicData> topicList = new ArrayList<TribeTopicData>();
		public ArrayList<AdsInfo> adPics = new ArrayList<AdsInfo>();
		public int actionSum;
		public int chatSum;
		public int tecSum;
		public int topicSum;
		public ArrayList<HotBar> chatList = new ArrayList<HotBar>();
		public ArrayList<FairAbsInfo> actionList = new ArrayList<FairAbsInfo>();
		public ArrayList<GetUserTecListResponse.UserTecTopInfo> tecList;

		public static class AdsInfo extends BaseData {

			public String link;
			public String pic;
			public String text;

		}
	}
}
