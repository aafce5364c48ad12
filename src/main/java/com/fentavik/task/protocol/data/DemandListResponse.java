/*
 * Reply envelope whose data field is a list of DemandInfo entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.DemandInfo;

import java.util.ArrayList;

public class DemandListResponse extends BaseResponse{
	
	public ArrayList<DemandInfo> data;

}
