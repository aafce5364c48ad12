/*
 * Response carrying one RequireDetailInfo record: project and company fields, a location split
 * into province, city and area, the contact and owner, and a block of share fields.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.List;

/**
 * 功能：项目需求详情返回实体类
 */
public class GetRequireDetailResponse extends BaseResponse {

	public RequireDetailInfo data;

	public static class RequireDetailInfo extends BaseData {

		public String cycle;//投资周期（2,5年）
		/**
		 * Held as a double, whereas the list record in GetRequiretListResponse keeps investMoney
		 * as a String.
		 */
		public double investMoney;//投资金额（100万以内）
		/**
		 * Here this is a list of strings, while ProjectDetailInfo holds industryTypeDesc as a
		 * single String.
		 */
		public List<String> industryTypeDesc;//产业领域（产业领域1,产业领域2）
		public String descript;//需求描述
		public String endTime;//截止时间
		public String facePhoto;//图片地址
		public String name;//项目名称
		public String contact;//联系人
		public String province;//省份
		public String companyName;//公司名称
		public String city;//城市
		public String area;//地区
		public String investType;//投资方式
		public int talkState;
		public String userId;

		public String showName;

		public String url;
		public String shareUrl;
		public String shareImg;
		public String shareTitle;
		public String shareContent;
	}
}
