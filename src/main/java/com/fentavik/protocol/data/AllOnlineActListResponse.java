/*
 * Extends BaseResponse with a data field that holds a list of AllOnlineActListInfo entries.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.AllOnlineActListInfo;

import java.util.ArrayList;

public class AllOnlineActListResponse extends BaseResponse {
    public ArrayList<AllOnlineActListInfo> data;
}
