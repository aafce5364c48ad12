/*
 * Response whose payload is a list of IndustryInfo entries, each pairing a numeric id with a
 * display name.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：产业技术返回实体类
 */
public class GetIndustryResponse extends BaseResponse {

	public ArrayList<IndustryInfo> data;

	public static class IndustryInfo extends BaseData {

		public String name ;
		public int id ;
	}
}
