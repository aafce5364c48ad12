/*
 * Reply grouping articles by time: each ChoicenessListInfo has a createTime string, a long
 * timeStamp and its own list of short ArticleInfo entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChoicenessResponse extends BaseResponse{
	
	public ArrayList<ChoicenessListInfo> data ;
	
	
	public static class ChoicenessListInfo extends BaseData{
		//“精选”的对象定义
		public String createTime;
		public long timeStamp;
		public ArrayList<ArticleInfo> articleData;
	}

	
	public static class ArticleInfo extends BaseData{
		public int id;
		public String title;
		public String summary ;
		public String coverImg;
	}

}
