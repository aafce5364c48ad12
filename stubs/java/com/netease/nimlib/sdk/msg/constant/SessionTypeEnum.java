/*
 * Stand-in for the NIM SDK's session type (NIM stand-in, see com.netease.nimlib.sdk.NIMClient): the
 * app only chats one to one.
 */
package com.netease.nimlib.sdk.msg.constant;

/**
 * Only P2P here; the SDK's enum also has Team and other session types.
 */
public enum SessionTypeEnum {
    P2P
}
