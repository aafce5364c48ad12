/*
 * Reply to creating a chat bar, whose data carries the chatId.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class CreateChatBarResponse extends BaseResponse{
	
	public CreateChatbarInfo data;
	
	public static class CreateChatbarInfo extends BaseData{
		public int chatId;
	}

}
