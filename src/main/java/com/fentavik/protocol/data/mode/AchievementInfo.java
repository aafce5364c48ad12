/*
 * Plain BaseData holder with an int id and string fields for the title, channel and yun ids,
 * industry, three description labels, city and province.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class AchievementInfo extends BaseData {
    public int id;
    public String title;
    public String channelUserId;
    public String channelId;
    public String yunId;
    public String industry;
    public String maturityDesc;
    public String transferTypeDesc;
    public String patentTypeDesc;
    public String city;
    public String province;

}
