/*
 * Serializable policy list entry; every field is a string except the int id.
 */
package com.fentavik.task.protocol.data.mode;

public class PolicyInfor extends BaseData {
    public String channelId;
    public String channelUserId;
    public String source;
    public String time;
    public int id;
    public String title;
    public String pics;
    public String yunId;
}
