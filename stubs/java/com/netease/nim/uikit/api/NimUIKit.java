/*
 * Stand-in for the NIM UI kit's entry point. The kit's chat screen is stood in for by the chat
 * stand-in's ChatActivity (the chat account is the user id), so a one-to-one session opens there.
 */
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.netease.nim.uikit.keyi.ActionEntity;

public class NimUIKit {

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the session like startP2PSession; the chat screen here has no place for the action
     * (the fair or activity the chat is about), so it is not shown.
     */
    public static void startP2PSessionWithAction(Context context, String account, ActionEntity action) {
        startP2PSession(context, account);
    }
}
