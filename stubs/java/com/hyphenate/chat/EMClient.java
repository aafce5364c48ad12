/*
 * Stand-in for the Hyphenate chat SDK, whose cloud can't be reached here. Chat runs in this
 * process: log-in takes any non-empty account and password, and the chat manager keeps every
 * user's conversations, so a message sent to a user lands in that user's conversation.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser = "";
    private String currentUserNick = "";

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return !TextUtils.isEmpty(currentUser);
    }

    /**
     * Reports on the main thread, as the SDK does; an empty account or password fails with code
     * 200, the SDK's invalid-user code.
     */
    public void login(final String userName, String password, final EMCallBack callBack) {
        final boolean valid = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
        if (valid) {
            currentUser = userName;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(200, "invalid user or password");
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        // unbindToken is ignored in this stub, while the SDK uses it to unbind the device's push
        // token.
        currentUser = "";
        currentUserNick = "";
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        if (!isLoggedInBefore()) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }
}
