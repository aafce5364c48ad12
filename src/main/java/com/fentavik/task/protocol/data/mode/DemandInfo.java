/*
 * Serializable list entry for one demand, with an int type and id, and price kept as a string.
 */
package com.fentavik.task.protocol.data.mode;

public class DemandInfo extends BaseData {
    //地市唯一标识
    public String channelId;
    public String channelUserId;
    public String city;
    public int demandType;
    public int id;
    public String price;
    public String province;
    public String title;
    public String yunId;
}
