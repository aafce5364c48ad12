/*
 * Serializable expert list entry: an int expertType plus string subject, location, ids, display
 * name and photo.
 */
package com.fentavik.task.protocol.data.mode;

public class ResExpertInfo extends BaseData {
    public int expertType;
    public String subject;
    public String city;
    public String province;
    public String expertUserId;
    public String showName;
    public String yunId;
    public String channelUserId;
    public String channelId;
    public String facePhoto;
}
