/*
 * Response whose payload sorts FameInfo records into three separate lists, expert, college and
 * server, which all share one record shape.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：领域名人信息列表
 */
public class FameInfoListReponse extends BaseResponse {
	public FameInfoList data;
	public static class FameInfoList extends BaseData {
		public ArrayList<FameInfo> expert;
		public ArrayList<FameInfo> college;
		public ArrayList<FameInfo> server;

		/**
		 * Each list starts empty, so an instance built with new never exposes null lists; any
		 * later assignment can still replace them.
		 */
		public FameInfoList() {
			expert = new ArrayList<FameInfo>();
			college = new ArrayList<FameInfo>();
			server = new ArrayList<FameInfo>();
		}
	}

	public static class FameInfo extends BaseData {
		public String facephoto;
		public String name;
		public int tuijian;
		public String username;
		public int fensicount;
	}
}
