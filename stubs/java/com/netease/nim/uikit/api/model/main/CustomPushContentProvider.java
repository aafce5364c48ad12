/*
 * Stand-in for the NIM UI kit's push text provider (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit): the push text and payload of a message.
 */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
