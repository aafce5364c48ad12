/*
 * Extends BaseResponse with a single data field holding one HomeOnlineActInfo object.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.HomeOnlineActInfo;

public class HomeOnlineActResponse extends BaseResponse {
    public HomeOnlineActInfo data;
}
