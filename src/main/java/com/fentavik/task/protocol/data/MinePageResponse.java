/*
 * Response whose payload is a plain list of HotBar entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.HotBar;

import java.util.ArrayList;

/*
 * 我的页面
 */
public class MinePageResponse extends BaseResponse {

	public ArrayList<HotBar> data;
}
