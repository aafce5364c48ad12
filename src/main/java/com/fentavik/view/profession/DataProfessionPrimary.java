/*
 * Plain data holder for a top-level entry that carries its own child entries in children.
 */
package com.fentavik.view.profession;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 专业库一级类别
 */
public class DataProfessionPrimary extends BaseData {
	public String name; //父专业名称
	public int pid; //父专业id
	public int id; // 专业id
	public ArrayList<DataProfessionChildren> children;
}
