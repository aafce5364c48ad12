/*
 * Serializable record for one college, with ids, location, subject, name and photo. Its expert,
 * lab and tec counts are kept as strings, not numbers.
 */
package com.fentavik.task.protocol.data.mode;

public class CollegeInfo extends BaseData {
    public String channelId;
    public String channelUserId;
    public String collegeUserId;
    public String expertNum;
    public String labNum;
    public String tecNum;
    public String yunId;
    public String subject;
    public String city;
    public String province;
    public String userId;
    public String collegeName;
    public String facePhoto;
}
