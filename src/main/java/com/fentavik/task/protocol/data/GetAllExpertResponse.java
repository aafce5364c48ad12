/*
 * Two-level response: a list of groups, each pairing a trade string with ExpertInfo records
 * borrowed from GetExpertInfoResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：所有专家列表返回实体类
 *
 */
public class GetAllExpertResponse extends BaseResponse{
	public ArrayList<ExpertListInfo> data;

	public static class ExpertListInfo extends BaseData{
		public String trade;
		public ArrayList<GetExpertInfoResponse.ExpertInfo> data;
	}
}
