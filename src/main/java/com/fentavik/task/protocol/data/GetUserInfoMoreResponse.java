/*
 * Response carrying one UserMoreInfo record of profile fields; education, tecPersonCount and
 * unitScale are ints, the rest strings. UserMoreInfo is a non-static inner class.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能： 获取用户详细信息返回实体类
 */
public class GetUserInfoMoreResponse extends BaseResponse {
	public UserMoreInfo data;

	public class UserMoreInfo extends BaseData {
		public int education;
		public int tecPersonCount;
		public String subject;
		public String college;
		public String title;
		public String unit;
		public String field;
		public int unitScale;
	}
}
