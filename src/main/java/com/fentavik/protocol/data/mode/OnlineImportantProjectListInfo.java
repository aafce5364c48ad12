/*
 * BaseData holder with an int ID and the strings tecname and lingyuStr.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class OnlineImportantProjectListInfo extends BaseData {
    public int ID;
    public String tecname;
    public String lingyuStr;
}
