/*
 * Extends BaseResponse with a single data field holding one OnlineApplyInfo object.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineApplyInfo;

public class OnlineApplyInfoResponse extends BaseResponse {
    public OnlineApplyInfo data;
}
