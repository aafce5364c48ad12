/*
 * Extends BaseResponse with a single data field holding one OnlineActDetailInfo object.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineActDetailInfo;

public class OnlineActDetailResponse extends BaseResponse {
    public OnlineActDetailInfo data;
}
