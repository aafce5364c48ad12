/*
 * Stand-in for the NIM SDK's custom notification settings (NIM stand-in, see
 * com.netease.nimlib.sdk.NIMClient). No push service is reached here, so they are only kept.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    public boolean enableUnreadCount = true;
}
