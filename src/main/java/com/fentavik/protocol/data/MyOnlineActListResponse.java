/*
 * Extends BaseResponse with a data field that holds a list of MyOnlineActInfo entries.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyOnlineActInfo;

import java.util.ArrayList;

public class MyOnlineActListResponse extends BaseResponse {
    public ArrayList<MyOnlineActInfo> data;
}
