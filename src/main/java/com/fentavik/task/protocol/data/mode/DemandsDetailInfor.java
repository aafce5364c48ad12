/*
 * Serializable detail record for one demand: descriptive text, contact, unit, an int status and
 * type, and four share fields for title, content, image and url.
 */
package com.fentavik.task.protocol.data.mode;

public class DemandsDetailInfor extends BaseData {
    public String city;
    public String contactName;
    public int demandType;
    public String descript;
    public String industryTypeDesc;
    public String price;
    public String province;
    public String shareContent;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
    public int status;
    public String title;
    public String unit;
    public String url;
    public String userId;
}
