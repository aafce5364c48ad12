/*
 * Serializable entry of an int id and a title, the same shape as NoticeInfo.
 */
package com.fentavik.task.protocol.data.mode;

public class KeYiNoticeListInfor extends BaseData {
    public int id;
    public String title;
}
