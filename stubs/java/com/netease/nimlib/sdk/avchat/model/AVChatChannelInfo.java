/*
 * Stand-in for the NIM SDK's call channel (call stand-in, see
 * com.netease.nimlib.sdk.avchat.AVChatManager): a room that createRoom made.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
    private final String channelName;

    public AVChatChannelInfo(String channelName) {
        this.channelName = channelName;
    }
}
