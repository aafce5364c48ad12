/*
 * Reply envelope whose data field is a list of PolicyInfor entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.PolicyInfor;

import java.util.ArrayList;

/**
 * 换一批政策资源
 */

public class ChangePolicyResponse extends BaseResponse{

	public ArrayList<PolicyInfor> data ;
}
