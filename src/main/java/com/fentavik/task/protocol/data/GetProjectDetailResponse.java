/*
 * Response carrying one ProjectDetailInfo record: descriptive strings, share fields, the owner's
 * userId and showName, a talkState int, and piclist as a list of image strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.List;

/**
 * 功能：项目详情返回实体类
 */
public class GetProjectDetailResponse extends BaseResponse {

	public ProjectDetailInfo data;

	public static class ProjectDetailInfo extends BaseData {

		public String url;
		public String name;
		public String companyName;
		public String industryTypeDesc;
		public String shareUrl;
		public String shareImg;
		public String shareTitle;
		public String shareContent;
		/**
		 * The patent, maturity and transferMoney values arrive as strings, so any numeric use
		 * needs parsing first.
		 */
		public String patentNo;
		public String descript;
		public String maturity;
		public String transferMoney;
		public String patentType;
		public String id;
		public String contact;
		public List<String> piclist;
		public String userId;
		public String showName;
		public int talkState;
	}
}
