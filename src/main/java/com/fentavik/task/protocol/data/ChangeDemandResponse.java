/*
 * Reply envelope whose data field is a list of DemandInfo entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.DemandInfo;

import java.util.ArrayList;

/** 
 * 换一批创新产品需求
 */

public class ChangeDemandResponse extends BaseResponse{
	
	public ArrayList<DemandInfo> data;

}
