/*
 * Extends BaseResponse with a data field that holds a list of OnlineImportantProjectListInfo
 * entries.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineImportantProjectListInfo;

import java.util.ArrayList;

public class OnlineImportantProjectListResponse extends BaseResponse {
    public ArrayList<OnlineImportantProjectListInfo> data;
}
