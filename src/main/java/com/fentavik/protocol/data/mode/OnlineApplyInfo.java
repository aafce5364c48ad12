/*
 * Holds a list of UserFiledInfo name and value pairs, the int state and checkstatus codes, and the
 * checkstatusStr and checklog strings.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class OnlineApplyInfo extends BaseData {
    public ArrayList<UserFiledInfo> userfiled; //'登录用户信息字段'
    public int state; //-1表示活动已删除、0表示已结束、1表示正常状态
    public int checkstatus; //-1表示未报名、0/1（待审核/审核驳回）（可重新提交）、2（审核已通过）（可上报项目）
    public String checkstatusStr; //'审核状态的字,state为0或7时则没有该字段'
    public String checklog; //'驳回原因，审核通过时则不显示该字段'
}
