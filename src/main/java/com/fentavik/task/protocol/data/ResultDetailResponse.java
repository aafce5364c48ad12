/*
 * Wraps a single ResultDetailInfor object, not a list, in its data field.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.ResultDetailInfor;

public class ResultDetailResponse extends BaseResponse {
    public ResultDetailInfor data;
}
