/*
 * BaseData holder with string labels stateStr and checkstatusstr next to int fields state and
 * checkstatus, plus eid, did and two boolean switches.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class MyOnlineActInfo extends BaseData {
    public String eid;
    public String ename;
    public String stateStr;//#活动状态#1为进行中；2为已结束；
    public String checkstatusstr;//#待审核，审核未通过，已通过#
    public String did;
    public int state;
    public int checkstatus;
    public boolean openproject;
    public boolean openxuqiu;
}
