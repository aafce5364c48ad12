/*
 * Response carrying one ExpertInfor record for a single person: display fields such as showName,
 * subject, introduction, place and unit, plus url and four share fields.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：专家详情返回实体类
 */
public class GetExpertDetailResponse extends BaseResponse {
	public ExpertInfor data;

	public static class ExpertInfor extends BaseData {
		public String userId;
		public String facePhoto;
		public String showName;
		public String subject;
		public String introduction;
		public String place;
		public String unit;
		public String url;
		public String shareUrl;
		public String shareImg;
		public String shareTitle;
		public String shareContent;
	}
}
