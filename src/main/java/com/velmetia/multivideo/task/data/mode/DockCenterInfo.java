package com.velmetia.multivideo.task.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 对接中心的创作达人: the creator of a session and the session's title.
 */
public class DockCenterInfo extends BaseData {
    public int dockId;
    public String dockTitle;
    /**
     * showName and facePhoto belong to the creator, not to the session.
     */
    public String showName;
    public String facePhoto;
}
