/*
 * Response whose payload is a flat list of ExpertInfo records; the same record type is also nested
 * inside the groups of GetAllExpertResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：研究领域专家列表返回实体类
 */
public class GetExpertInfoResponse extends BaseResponse {
	public ArrayList<ExpertInfo> data;

	public static class ExpertInfo extends BaseData {

		public int status;
		public String trade;
		public String userId;
		public String facePhoto;
		public String trueName;
		public String goodSubject;
	}
}
