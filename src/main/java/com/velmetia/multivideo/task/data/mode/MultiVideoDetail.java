package com.velmetia.multivideo.task.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 视频对接详情, with the current user's collect and sign-up state.
 */
public class MultiVideoDetail extends BaseData {
    /**
     * Holds the same dock fields as MultiVideoInfo, plus the creator's company, the booking count
     * and share text.
     */
    public int dockId;
    public String dockTitle;
    public String dockImg;
    public String dockContent;
    public int dockType;
    public String dockTypeDesc;
    public String dockBeginTime;
    public String dockEndTime;
    public String showTime;
    public int dockState;
    public int auditState;
    public String auditFailReason;
    /**
     * The creator.
     */
    public String userId;
    public String showName;
    public String facePhoto;
    public String companyName;
    public int videoUserCount;
    public boolean isCollected;
    public boolean isSign;
    /**
     * The online exhibition the session belongs to, empty for none; eStatus is the exhibition's
     * state and isSignExh -1 while the user has not registered for it.
     */
    public String exhId;
    public int eStatus;
    public int isSignExh;
    /**
     * Title, text, link and image for sharing the session.
     */
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;
}
