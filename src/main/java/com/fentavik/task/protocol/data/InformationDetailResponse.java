/*
 * Response carrying one InformationDetailInfor record: title, content, summary, source, time, a
 * browseNum held as a String rather than a number, and the usual four share fields.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * Functions 获取信息中心某一条的详情消息
 */

public class InformationDetailResponse extends BaseResponse {
	public InformationDetailInfor data;

	public static class InformationDetailInfor extends BaseData {
		public int id;
		public String title;
		public String content;
		public String url;
		public String source;
		public String browseNum;
		public String shareImg;
		public String shareUrl;
		public String shareTitle;
		public String shareContent;
		public String time;
		public String summary;
	}
}
