/*
 * Response listing ServiceMallInfo entries, each nesting one TradingInfo object that pairs a price
 * string with a name.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：服务超市 科学院服务返回实体类
 */
public class GetServiceMallListResponse extends BaseResponse {

	public ArrayList<ServiceMallInfo> data;

	public static class ServiceMallInfo extends BaseData {
		public String title;
		public String leixing;
		public String mature;
		public String username;
		public int id;
		public TradingInfo jiaoyifangshi;
	}

	/**
	 * Has the same two fields as GetUserTecListResponse.TransferInfo but is a distinct type, so
	 * values cannot be passed between them without copying.
	 */
	public static class TradingInfo extends BaseData {
		public String price;
		public String name;
	}
}
