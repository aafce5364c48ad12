/*
 * Reply envelope carrying a list of AchievementInfo entries in its data field.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.protocol.data.mode.AchievementInfo;

import java.util.ArrayList;

public class AchievementListResponse extends BaseResponse{
	
	public ArrayList<AchievementInfo> data;

}
