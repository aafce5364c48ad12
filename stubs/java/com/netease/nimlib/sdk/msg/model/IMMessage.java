/*
 * Stand-in for the NIM SDK's message (NIM stand-in, see com.netease.nimlib.sdk.NIMClient). A
 * message belongs to a session, named by the peer's account, and is serializable so that it can
 * travel in an Intent, as the SDK's message does.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * A class with a public constructor here; in the SDK IMMessage is an interface, made through
 * MessageBuilder.
 */
public class IMMessage implements Serializable {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String content;
    private MsgAttachment attachment;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private String pushContent;
    private Map<String, Object> pushPayload;

    /**
     * Made by MessageBuilder for the sender and by MsgService for the receiver's copy, which has
     * the same uuid and the sender's account as its session.
     */
    public IMMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, String content,
                     MsgAttachment attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    /**
     * The same message: the same uuid, whichever copy (sender's, receiver's, one read back from an
     * Intent) this is.
     */
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.uuid);
    }
}
