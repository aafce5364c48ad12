/*
 * Response listing ProjectInfo summaries; id is an int here while ProjectDetailInfo keeps id as a
 * String, so looking up a detail needs a conversion.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：项目列表返回实体类
 */
public class GetProjectListResponse extends BaseResponse {

	public ArrayList<ProjectInfo> data;

	public static class ProjectInfo extends BaseData {

		public int id;
		public String name;
		public String industryTypeDesc;
		public String maturity;
		public String transferMoney;
		public String patentType;
		public String transferType;
	}
}
