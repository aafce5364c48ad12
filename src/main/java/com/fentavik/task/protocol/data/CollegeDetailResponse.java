/*
 * Reply with one college's detail: userId, photo, name, location, url, description, and the
 * shareImg, shareTitle, shareUrl and shareContent fields that CollegeLabDetailResponse also
 * carries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class CollegeDetailResponse extends BaseResponse{

	public CollegeDetailInfor data;
	
	public static class CollegeDetailInfor extends BaseData{
		public String userId;
	    public String facePhoto;
	    public String collegeName;
	    public String province;
	    public String city;
	    public String url;

	    public String shareImg;
	    public String shareTitle;
	    public String shareUrl;
	    public String shareContent;

	    public String descript;//高校简介
	}
}
