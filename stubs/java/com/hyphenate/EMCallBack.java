/*
 * Stand-in for the Hyphenate chat SDK's callback (chat stand-in, see com.hyphenate.chat.EMClient).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
