package com.velmetia.multivideo.task.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 视频对接列表项; also what the create screen edits.
 */
public class MultiVideoInfo extends BaseData {
    public int dockId;
    public String dockTitle;
    public String dockImg;
    public String dockContent;
    public int dockType;
    public String dockTypeDesc;
    public String dockBeginTime;
    public String dockEndTime;
    public String createTime;
    /**
     * 1 not started, 2 in progress, 3 ended.
     */
    public int dockState;
    /**
     * Text to show for dockState, sent alongside the code.
     */
    public String dockStateDesc;
    public int dockStateOrder;
    /**
     * 1 pending, 2 approved, 3 refused.
     */
    public int auditState;
    public String userId;
    public String showName;
    public String facePhoto;
    /**
     * isValid and top are ints rather than booleans, so compare them as numbers.
     */
    public int isValid;
    public int top;
}
