/*
 * Response whose payload holds a single useras string; LoginUpdate is a non-static inner class.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：登陆更新列表返回实体类
 */
public class LoginUpdateReposne extends BaseResponse {
	public LoginUpdate data;

	public class LoginUpdate extends BaseData {
		public String useras;
	}
}
