/*
 * Response whose payload is a single isOpened int wrapped in ProblemLayoutVisiable.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能：问题征集是否显示接口返回实体类
 */
public class ProblemLayoutVisiableResponse extends BaseResponse {

    public ProblemLayoutVisiable data;

    public static class ProblemLayoutVisiable extends BaseData {

        public int isOpened;
    }

}
