/*
 * Serializable list entry for one achievement, with ids, location, title and text descriptions of
 * maturity, patent type and transfer type.
 */
package com.fentavik.task.protocol.data.mode;

public class AchievementInfo extends BaseData {
    public String channelId;
    public String channelUserId;
    public String maturityDesc;
    public String patentTypeDesc;
    public String yunId;

    public int id;
    public String city;
    public String province;
    public String title;

    public String transferTypeDesc;

}
