/*
 * Reply with a list of FairAbsInfoNew entries and a total count, shaped like ChangeActionResponse.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;

import java.util.ArrayList;

/**
 * 报名
 */

public class FairAllSigningResponse extends BaseResponse{

	public ArrayList<FairAbsInfoNew> data ;
	public int total;
}
