/*
 * Stand-in for the chat demo's helper that the app calls (chat stand-in, see
 * com.hyphenate.chat.EMClient): it sets chat up, logs out and counts new-message notices.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;

public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();
    private Context appContext;
    private String currentUserName = "";

    public static DemoHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only stores the context; the demo's also sets up chat.
        appContext = context.getApplicationContext();
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callBack) {
        currentUserName = "";
        EMClient.getInstance().logout(unbindDeviceToken, callBack);
    }

    public EaseUI.Notifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }
}
