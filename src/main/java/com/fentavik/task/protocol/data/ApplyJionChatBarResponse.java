/*
 * Reply to a chat bar join request, carrying only an integer applyState in data.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class ApplyJionChatBarResponse extends BaseResponse{
	
	public ApplyJionChatBar data;
	public static class ApplyJionChatBar extends BaseData{
		public int applyState;
	}

}
