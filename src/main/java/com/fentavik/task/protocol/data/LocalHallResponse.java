/*
 * Response carrying one LocalHall with lists of topics, HotBar chats, FairAbsInfo actions and ads,
 * plus a bdTitle string; none of the lists is initialised here.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.FairAbsInfo;
import com.fentavik.task.protocol.data.mode.HotBar;

import java.util.ArrayList;

/*
 * 功能: 获取各个地区的大厅首页
 */
public class LocalHallResponse extends BaseResponse{

	public LocalHall data;
	
	public static class LocalHall extends BaseData{
		
		public ArrayList<TribeTopicData> topic;
		public ArrayList<HotBar> chat;
		public ArrayList<FairAbsInfo> action;
		public ArrayList<AdsInfo> pics;
		public String bdTitle;
	}

	/**
	 * Has the same three fields as HallReposne.HallInfo.AdsInfo but is a distinct type, so the two
	 * are not interchangeable.
	 */
	public static class AdsInfo extends BaseData {

		public String link;
		public String pic;
		public String text;

	}
}
