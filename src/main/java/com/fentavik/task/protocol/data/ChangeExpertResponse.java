/*
 * Reply envelope whose data field is a list of ResExpertInfo entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.ResExpertInfo;

import java.util.ArrayList;

/**
 * 换一批专家资源
 */

public class ChangeExpertResponse extends BaseResponse{

	public ArrayList<ResExpertInfo> data ;
}
