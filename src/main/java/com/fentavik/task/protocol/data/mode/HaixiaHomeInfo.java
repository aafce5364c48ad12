/*
 * Serializable payload pairing one HomeIcon with a list of NoticeInfo entries.
 */
package com.fentavik.task.protocol.data.mode;

import java.util.ArrayList;

public class HaixiaHomeInfo extends BaseData {
    public HomeIcon pics;
    public ArrayList<NoticeInfo> noticeList;
}
