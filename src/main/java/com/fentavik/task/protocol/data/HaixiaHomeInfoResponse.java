/*
 * Response whose payload is a single HaixiaHomeInfo object.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.HaixiaHomeInfo;

/**
 * 功能：厦门各区的首页应用信息
 */
public class HaixiaHomeInfoResponse extends BaseResponse {
	
	public HaixiaHomeInfo data;
}
