/*
 * Response listing MyActionInfor entries, each an event id, logo, name and time plus an auditState
 * int and a reason string; MyActionInfor is non-static.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：我参加的展会活动
 */
public class MyActionResponse extends BaseResponse {
	public ArrayList<MyActionInfor> data;

	public class MyActionInfor extends BaseData {

		public int eId;
		public String eLogo;
		public String eName;
		public String eTime;
		public int auditState;
		public String reason;
	}
}
