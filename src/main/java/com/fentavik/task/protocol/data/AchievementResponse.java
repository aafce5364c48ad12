/*
 * Reply whose data holds a total count plus a list of UserTecTopInfo entries reused from
 * GetUserTecListResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AchievementResponse extends BaseResponse {
	
	public UserTecListInfo data;
	
	public static class UserTecListInfo extends BaseData{
		
		public int total;
		public ArrayList<GetUserTecListResponse.UserTecTopInfo> data;
		
	}

}
