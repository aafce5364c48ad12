/*
 * BaseData list entry with string ids, names, contacts and url, plus an int checkstatus code and a
 * checkstatusStr string.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class OnlineDemandListInfo extends BaseData {
    public String demandid;
    public String demandname;
    public String companyname;
    public String contacts;
    public String url;
    // 0表示待审核，1表示已通过，2表示审核未通过
    public int checkstatus;
    public String checkstatusStr;
    public String eid;
}
