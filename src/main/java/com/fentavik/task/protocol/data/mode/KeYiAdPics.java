/*
 * Serializable entry of link, pic and text strings, held in KeYiHomeInfor.adPics.
 */
package com.fentavik.task.protocol.data.mode;

public class KeYiAdPics extends BaseData {
    public String link;
    public String pic;
    public String text;
}
