/*
 * Stand-in for the NIM UI kit's entry point. The kit's chat screen is stood in for by the chat
 * stand-in's ChatActivity (the chat account is the user id), so a one-to-one session opens there;
 * its NIM messages are listed by MsgAdapter through the item holders the app registers here.
 */
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.keyi.ActionEntity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    /** attachment class -> the app's item holder class for messages with such an attachment */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static synchronized void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                              Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /**
     * The item holder class registered for the attachment's class, null when none is.
     */
    public static synchronized Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        return attachment == null ? null : viewHolders.get(attachment.getClass());
    }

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
