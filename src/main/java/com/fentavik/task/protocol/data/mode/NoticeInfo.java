/*
 * Serializable entry of an int id and a title, the element type of HaixiaHomeInfo.noticeList.
 */
package com.fentavik.task.protocol.data.mode;

public class NoticeInfo extends BaseData {
    public int id;
    public String title;
}
