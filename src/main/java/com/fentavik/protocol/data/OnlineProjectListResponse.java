/*
 * Extends BaseResponse with a data field that holds a list of OnlineProjectListInfo entries.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineProjectListInfo;

import java.util.ArrayList;

public class OnlineProjectListResponse extends BaseResponse {
    public ArrayList<OnlineProjectListInfo> data;
}
