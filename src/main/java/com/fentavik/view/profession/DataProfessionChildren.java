/*
 * Plain data holder for a child entry, linked to its parent through pid.
 */
package com.fentavik.view.profession;

import com.fentavik.task.protocol.data.mode.BaseData;

public class DataProfessionChildren extends BaseData {
	public String name; //专业名称
	public int pid; //父专业id
	public int id; // 专业id
}
