/*
 * Stand-in for the NIM SDK's request callback (NIM stand-in, see NIMClient). It is called on the
 * main thread.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
