/*
 * Stand-in for the NIM SDK's custom notification (NIM stand-in, see
 * com.netease.nimlib.sdk.NIMClient): a piece of content the app sends to one account outside the
 * conversation (the video call invitations). MsgService delivers it with the sender's account set.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String content;
    private String apnsText;
    private CustomNotificationConfig config;
    private boolean sendToOnlineUserOnly = true;

    /**
     * The receiving account.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setApnsText(String apnsText) {
        this.apnsText = apnsText;
    }

    public void setConfig(CustomNotificationConfig config) {
        this.config = config;
    }

    /**
     * True: dropped when the receiver is not online; false: kept and delivered when it comes
     * online.
     */
    public boolean isSendToOnlineUserOnly() {
        return sendToOnlineUserOnly;
    }

    public void setSendToOnlineUserOnly(boolean sendToOnlineUserOnly) {
        this.sendToOnlineUserOnly = sendToOnlineUserOnly;
    }
}
