/*
 * Response listing ChannelInfo entries, each a channel key with its name and a count; ChannelInfo
 * is a non-static inner class.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：我的收藏返回实体类
 *
 */
public class GetMyCollectKindListResponse extends BaseResponse{
	public ArrayList<ChannelInfo> data;

	public class ChannelInfo extends BaseData{
		public String channel;
		public int count;
		public String name;
	}

}
