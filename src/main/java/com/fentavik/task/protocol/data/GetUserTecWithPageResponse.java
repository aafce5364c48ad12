/*
 * Response wrapping one UserTecListInfo, whose own data field holds a list of TecInfo records
 * reused from AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能： 获取用户分页成果列表返回实体类
 */

public class GetUserTecWithPageResponse extends BaseResponse {
	public UserTecListInfo data;

	public static class UserTecListInfo extends BaseData{
		public ArrayList<AllSearchResponse.TecInfo> data;
	}
}
