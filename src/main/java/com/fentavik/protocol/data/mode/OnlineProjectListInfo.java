/*
 * BaseData list entry with string ids, project and company names, contacts and url, plus
 * checkstatusStr and the int checkstatus code described below.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class OnlineProjectListInfo extends BaseData {
    public String eid;
    public String projectid;
    public String projectname;
    public String companyname;
    public String contacts;
    public String url;
    public String checkstatusStr;
    // 0（待审核）（可查看详情、可重新提交）、1（审核已通过）（可查看详情）、2（审核未通过、可查看详情、可重新提交）
    public int checkstatus;
}
