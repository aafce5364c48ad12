/*
 * Reply envelope whose data field holds one DemandsDetailInfor object.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.DemandsDetailInfor;

public class DemandsDetailResponse extends BaseResponse{
	
	public DemandsDetailInfor data;
}
