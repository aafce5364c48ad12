/*
 * Stand-in for the NIM SDK's message attachment (NIM stand-in, see
 * com.netease.nimlib.sdk.NIMClient). An attachment travels with its message, so it is
 * serializable; toJson gives the text the SDK would send.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
