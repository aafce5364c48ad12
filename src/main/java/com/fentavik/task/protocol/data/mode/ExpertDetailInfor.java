/*
 * Serializable detail record for one expert: profile text such as education, field, introduction
 * and cases, location, two photo strings, and share title, content, image and url. Every field is
 * a string, joinTime included.
 */
package com.fentavik.task.protocol.data.mode;

public class ExpertDetailInfor extends BaseData {
    public String achievement;
    public String cases;
    public String city;
    public String education;
    public String field;
    public String introduction;
    public String joinTime;
    public String province;
    public String subject;
    public String unit;
    public String university;
    public String url;
    public String showName;
    public String expertUserId;
    public String facePhoto;
    public String sysPubPhoto;
    public String shareContent;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
}
