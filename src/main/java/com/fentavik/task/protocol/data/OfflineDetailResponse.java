/*
 * Response whose payload is a single OfflineDetailInfo object.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.OfflineDetailInfo;

//获取择偶会/圆桌会详情
public class OfflineDetailResponse extends BaseResponse {

    public OfflineDetailInfo data;

}
