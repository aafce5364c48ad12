/*
 * Stand-in for the NIM SDK's event observer (NIM stand-in, see NIMClient).
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
