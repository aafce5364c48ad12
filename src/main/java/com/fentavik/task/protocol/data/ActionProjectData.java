/*
 * Plain data holder for an item's title and numeric id.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class ActionProjectData extends BaseData {
    public String title;
    public int id;
}
