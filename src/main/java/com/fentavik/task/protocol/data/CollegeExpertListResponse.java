/*
 * Reply listing experts for a college; each entry carries contact, facePhoto, unit, userId and
 * hxId strings, with no numeric fields.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class CollegeExpertListResponse extends BaseResponse{

	public ArrayList<CollegeSearchResultInfo> data;
	
	
	public static class CollegeSearchResultInfo extends BaseData{
		public String contact;
	    public String facePhoto;//头像
	    public String unit;//所在单位
	    public String userId;//用户Id
	    public String hxId;
	}
}
