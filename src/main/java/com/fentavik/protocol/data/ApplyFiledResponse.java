/*
 * Extends BaseResponse with a data field that holds a list of ApplyFiledInfo form fields.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ApplyFiledInfo;

import java.util.ArrayList;

public class ApplyFiledResponse extends BaseResponse {
    public ArrayList<ApplyFiledInfo> data;
}
