/*
 * Serializable payload grouping one KeYiHomePicsInfor with lists of action entries, ad pictures
 * and notices. Every list stays null until assigned.
 */
package com.fentavik.task.protocol.data.mode;

import java.util.ArrayList;

public class KeYiHomeInfor extends BaseData {
    public KeYiHomePicsInfor pics;
    public ArrayList<KeYiActionListInfor> actionList;
    public ArrayList<KeYiAdPics> adPics;
    public ArrayList<KeYiNoticeListInfor> noticeList;
}
