/*
 * Response listing RequireSearchResultListInfo summaries, each with an int id, money and type
 * strings, location parts and the poster's userId, unit and showName.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：项目需求搜索列表返回实体类
 */
public class GetRequiretListResponse extends BaseResponse {
	public ArrayList<RequireSearchResultListInfo> data;

	public static class RequireSearchResultListInfo extends BaseData {

		public int id;
		public String name;
		/**
		 * Stored as a String, unlike the double investMoney in RequireDetailInfo.
		 */
		public String investMoney;
		public String investType;
		public String province;
		public String city;
		public String area;
		public String contact;
		public String descript;
		public String userId;
		public String unit;
		public String showName;
	}
}
