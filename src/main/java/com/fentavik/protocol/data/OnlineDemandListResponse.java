/*
 * Extends BaseResponse with a data field that holds a list of OnlineDemandListInfo entries.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineDemandListInfo;

import java.util.ArrayList;

public class OnlineDemandListResponse extends BaseResponse {
    public ArrayList<OnlineDemandListInfo> data;
}
