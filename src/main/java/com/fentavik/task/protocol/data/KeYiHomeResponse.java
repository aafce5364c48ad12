/*
 * Response whose payload is a single KeYiHomeInfor object.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.KeYiHomeInfor;

/*
 * 功能:获取可一公共号首页信息
 */
public class KeYiHomeResponse extends BaseResponse {

	public KeYiHomeInfor data;

}
