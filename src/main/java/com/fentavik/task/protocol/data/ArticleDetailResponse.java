/*
 * Reply holding one article's detail: title and body text, reply, praise and collect counts,
 * image, link and share fields, and receipt data.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class ArticleDetailResponse extends BaseResponse{
	public ArticleDetail data;
	public class ArticleDetail extends BaseData{
		public String title;
		public String articleContent;
		public int replySum;
		public int praiseSum;
		public int collectSum;
		/**
		 * isPraise and isCollect arrive as strings, unlike the int counters above and isReceipt
		 * below.
		 */
		public String isPraise;
		public String isCollect;
		public String firstImage;
		public String createTime;
		public String articleDetailUrl;
		public String shareUrl;
		public String shareTitle;
		public String shareContent;
		public String shareImg;
		public String receiptType;//回执类别
		public int isReceipt;
	}

}
