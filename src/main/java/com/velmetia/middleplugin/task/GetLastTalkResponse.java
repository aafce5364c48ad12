package com.velmetia.middleplugin.task;

import com.fentavik.task.protocol.data.BaseResponse;
import com.velmetia.middleplugin.task.mode.LastTalkListInfo;

import java.util.ArrayList;

/**
 * Reply of the last-talk list: the users the logged-in user talked with, latest first.
 */
public class GetLastTalkResponse extends BaseResponse {
    /**
     * The talk partners, latest first, as the reply orders them.
     */
    public ArrayList<LastTalkListInfo> data;
}
