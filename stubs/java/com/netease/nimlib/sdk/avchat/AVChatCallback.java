/*
 * Stand-in for the NIM SDK's audio/video call callback (call stand-in, see AVChatManager). It is
 * called on the main thread.
 */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
