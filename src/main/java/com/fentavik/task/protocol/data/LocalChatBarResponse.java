/*
 * Response whose payload is a plain list of HotBar entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.HotBar;

import java.util.ArrayList;

/**
 * Functions - 获取某区域内的所有启用的聊吧
 *
 */
public class LocalChatBarResponse extends BaseResponse{

	public ArrayList<HotBar> data;
}
