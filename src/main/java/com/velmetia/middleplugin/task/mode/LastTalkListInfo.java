package com.velmetia.middleplugin.task.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * One user of the last-talk list, with the name and photo the conversation list shows for him.
 */
public class LastTalkListInfo extends BaseData {
    public String userId;
    /**
     * The name the conversation list shows for this user.
     */
    public String showName;
    public String facePhoto;
}
