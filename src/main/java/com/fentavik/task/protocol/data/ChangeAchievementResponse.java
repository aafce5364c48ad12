/*
 * Reply envelope whose data field is a list of AchievementInfo entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.protocol.data.mode.AchievementInfo;

import java.util.ArrayList;

/**
 * 换一批高校成果
 */

public class ChangeAchievementResponse extends BaseResponse{

	public ArrayList<AchievementInfo> data ;
}
