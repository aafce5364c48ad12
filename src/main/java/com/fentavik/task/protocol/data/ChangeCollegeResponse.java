/*
 * Reply envelope whose data field is a list of CollegeInfo entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.CollegeInfo;

import java.util.ArrayList;

/**
 * 换一批院校列表
 */

public class ChangeCollegeResponse extends BaseResponse{

	public ArrayList<CollegeInfo> data ;
}
