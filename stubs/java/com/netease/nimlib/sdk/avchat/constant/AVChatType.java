/*
 * Stand-in for the NIM SDK's call type (call stand-in, see com.netease.nimlib.sdk.avchat.AVChatManager),
 * with the SDK's value.
 */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    /**
     * Only VIDEO here; the SDK also has AUDIO.
     */
    VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
