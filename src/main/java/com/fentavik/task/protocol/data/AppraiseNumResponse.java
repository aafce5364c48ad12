/*
 * Reply whose data object holds a single integer count.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class AppraiseNumResponse extends BaseResponse{
	public AppraiseNum data;
	public class AppraiseNum extends BaseData{
		public int count;
	}

}
