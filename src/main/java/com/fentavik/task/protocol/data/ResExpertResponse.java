/*
 * Pairs the fields inherited from BaseResponse with a data list of ResExpertInfo items.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.ResExpertInfo;

import java.util.ArrayList;

public class ResExpertResponse extends BaseResponse {
    public ArrayList<ResExpertInfo> data;
}
