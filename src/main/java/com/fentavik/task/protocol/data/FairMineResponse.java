/*
 * Response whose payload is a list of FairAbsInfo records, one per returned entry.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.FairAbsInfo;

import java.util.ArrayList;

/**
 * 功能：我加入的展会信息列表
 */
public class FairMineResponse extends BaseResponse {
	public ArrayList<FairAbsInfo> data;
}
