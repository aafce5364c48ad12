/*
 * BaseData holder with a url, four share fields, two boolean switches, and the int state and
 * checkstatus codes described in the existing comments.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class OnlineActDetailInfo extends BaseData {
    public String url;
    public String shareImg;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public boolean openproject; //是否开启上报项目
    public boolean openxuqiu; //是否开启上报需求
    public int state; //-1表示活动已删除、0表示已结束、1表示正常状态
    public int checkstatus;//-2表示未开启报名或未开启上报项目或者开启了上报项目但无需审核都可直接上报项目，-1表示未提交，0表示待审核，1表示已通过，2表示审核未通过


}
