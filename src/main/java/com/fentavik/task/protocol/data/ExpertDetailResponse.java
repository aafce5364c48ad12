/*
 * Reply envelope whose data field holds one ExpertDetailInfor object.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.ExpertDetailInfor;

public class ExpertDetailResponse extends BaseResponse{
	
	public ExpertDetailInfor data;

}
