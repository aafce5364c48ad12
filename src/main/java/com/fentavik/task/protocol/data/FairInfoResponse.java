/*
 * Response whose payload is a list of ActionInfo entries reused from AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

/**
 * 功能：展会东博，咨询报名信息列表
 */
public class FairInfoResponse extends BaseResponse {
	public ArrayList<AllSearchResponse.ActionInfo> data;
}
