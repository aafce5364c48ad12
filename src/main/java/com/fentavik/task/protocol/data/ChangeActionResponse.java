/*
 * Reply with a list of FairAbsInfoNew entries, plus a total count kept beside data.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;

import java.util.ArrayList;

/**
 * 换一批近期行事
 */

public class ChangeActionResponse extends BaseResponse{

	public ArrayList<FairAbsInfoNew> data ;
	public int total;
}
