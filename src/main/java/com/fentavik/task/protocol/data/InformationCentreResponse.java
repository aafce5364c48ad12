/*
 * Response whose payload is a list of PolicyInfor entries, one per information item.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.PolicyInfor;

import java.util.ArrayList;

/**
 * Functions 科技厅的信息列表详情
 *
 */
public class InformationCentreResponse extends BaseResponse{
	public ArrayList<PolicyInfor> data;
}
