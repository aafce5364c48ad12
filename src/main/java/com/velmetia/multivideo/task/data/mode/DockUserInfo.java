package com.velmetia.multivideo.task.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 视频对接的预约人; userId is also the user's chat account.
 */
public class DockUserInfo extends BaseData {
    public String userId;
    /**
     * A real name here, where the other dock types carry a showName instead.
     */
    public String trueName;
    public String facePhoto;
    public String companyName;
    public String mobile;
    /**
     * True for the session's creator.
     */
    public boolean isHost;
}
