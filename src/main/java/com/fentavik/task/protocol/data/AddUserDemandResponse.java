/*
 * Reply to adding a demand; its data object carries only an integer id.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class AddUserDemandResponse extends BaseResponse{
	public AddUserDemandInfor data ;
	
	public class AddUserDemandInfor extends BaseData{
		public int id ;
	}

}
