package com.velmetia.multivideo.task.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import java.util.ArrayList;

/**
 * A list of sessions: mine (created, joined, collected) or the searched list.
 */
public class MyMultiVideoRsponse extends BaseResponse {
    /**
     * Every session list has the same shape, so the adapters share this reply.
     */
    public ArrayList<MultiVideoInfo> data;
}
