/*
 * Extends BaseResponse with a data field that holds a list of MyOnlineImportantProjectListInfo
 * entries.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyOnlineImportantProjectListInfo;

import java.util.ArrayList;

public class MyOnlineImportantProjectListResponse extends BaseResponse {
    public ArrayList<MyOnlineImportantProjectListInfo> data;
}
