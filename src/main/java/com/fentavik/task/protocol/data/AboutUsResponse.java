/*
 * Reply envelope whose data field holds one AboutUsInfor object.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.AboutUsInfor;

public class AboutUsResponse extends BaseResponse {
	
	public AboutUsInfor data;

}
