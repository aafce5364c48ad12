/*
 * Pairs the fields inherited from BaseResponse with a data list of CollegeInfo items.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.CollegeInfo;

import java.util.ArrayList;

public class ResCollegeBaseResponse extends BaseResponse {
    public ArrayList<CollegeInfo> data;
}
