/*
 * BaseData holder with string eid, name, begin and end times and logo, plus an int state.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class AllOnlineActListInfo extends BaseData {
    public String eid;
    public String ename;
    public String ebegintime;
    public String eendtime;
    public String logo;
    public int state;
}
