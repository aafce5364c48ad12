/*
 * Reply envelope whose data field is a list of HotBar entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.HotBar;

import java.util.ArrayList;

public class AllBarsPageChatbarResponse extends BaseResponse {

    public ArrayList<HotBar> data;

}
