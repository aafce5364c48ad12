/*
 * Response whose payload groups a user's items into three lists, tec, dev and service, each with
 * its own record type. Every record carries a minPrice and maxPrice pair as floats, along with a
 * trade, descriptive text and the owner's userId.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能： 获取用户成果列表返回实体类
 */

public class GetUserTecListResponse extends BaseResponse {
	public UserTecList data;

	public static class UserTecList extends BaseData {
		public ArrayList<UserTecTopInfo> tec;
		public ArrayList<UserDevTopInfo> dev;
		public ArrayList<UserServiceTopInfo> service;
	}

	public static class UserTecTopInfo extends BaseData {
		public String mature;

		public String patentType;

		public float maxPrice;
		public String trade;
		public float minPrice;
		public int zanCount;
		public int id;
		public String showName;
		/**
		 * A tec record can list several transfer options, each a TransferInfo pairing a name with
		 * a price string; these are separate from the float price range above.
		 */
		public ArrayList<TransferInfo> transfer;
		public String userId;
		public String descript;
		public String tecName;
		public boolean isMall;
	}

	public static class UserDevTopInfo extends BaseData {
		public int id;
		public float maxPrice;
		public float minPrice;
		public String title;
		public String userId;
		public String devType;
		public String descript;
		public String showName;
		public String trade;
	}

	public static class UserServiceTopInfo extends BaseData {
		public String category;
		public String trade;
		public float maxPrice;
		public float minPrice;
		public String unit;
		public String trueName;
		public int id;
		public String userId;
		public String title;
		public String descript;
	}

	public static class TransferInfo extends BaseData {
		public String price;
		public String name;
	}
}
