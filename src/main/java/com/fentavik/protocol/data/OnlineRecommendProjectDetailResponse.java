/*
 * Extends BaseResponse with a single data field holding one OnlineRecommendProjectDetailInfo
 * object.
 */
package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineRecommendProjectDetailInfo;

public class OnlineRecommendProjectDetailResponse extends BaseResponse {
    public OnlineRecommendProjectDetailInfo data;
}
