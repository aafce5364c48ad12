/*
 * Reply whose data carries one session's full detail.
 */
package com.velmetia.multivideo.task.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoDetail;

public class MultiVideoDetailResponse extends BaseResponse {
    public MultiVideoDetail data;
}
