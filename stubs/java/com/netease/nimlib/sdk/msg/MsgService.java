/*
 * Stand-in for the NIM SDK's message service (NIM stand-in, see com.netease.nimlib.sdk.NIMClient).
 * Messages are kept per account and session: a sent message goes into the sender's session with
 * the receiver and, as the receiver's copy, into the receiver's session with the sender, and the
 * observers registered for each side are told (MsgServiceObserve). Custom notifications go to the
 * receiver's observers; one for a receiver without an observer is dropped, or kept until one
 * registers when it is not for online users only.
 */
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    /** The SDK's code for a request that failed on this side (here: nobody logged in). */
    private static final int RES_EXCEPTION = 1000;

    /** account -> session (peer account) -> its messages, oldest first */
    private final Map<String, Map<String, List<IMMessage>>> sessions = new HashMap<>();
    /** receiving account -> custom notifications waiting for it to come online */
    private final Map<String, List<CustomNotification>> pendingNotifications = new HashMap<>();

    private List<IMMessage> sessionOf(String account, String sessionId) {
        Map<String, List<IMMessage>> accountSessions = sessions.get(account);
        if (accountSessions == null) {
            accountSessions = new LinkedHashMap<>();
            sessions.put(account, accountSessions);
        }
        List<IMMessage> messages = accountSessions.get(sessionId);
        if (messages == null) {
            messages = new ArrayList<>();
            accountSessions.put(sessionId, messages);
        }
        return messages;
    }

    /**
     * Stores the message on both sides and tells the observers; fails when the message has no
     * sender, that is when it was built with nobody logged in.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String from = message.getFromAccount();
        String to = message.getSessionId();
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return InvocationFuture.failed(RES_EXCEPTION);
        }
        IMMessage received = new IMMessage(message.getUuid(), from, message.getSessionType(), from,
                message.getContent(), message.getAttachment());
        received.setRemoteExtension(message.getRemoteExtension());
        synchronized (this) {
            List<IMMessage> sent = sessionOf(from, to);
            if (!resend || !containsMessage(sent, message)) {
                sent.add(message);
                sessionOf(to, from).add(received);
            }
        }
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.notifyMsgStatus(from, message);
        observe.notifyReceiveMessage(to, Collections.singletonList(received));
        return InvocationFuture.succeeded(null);
    }

    /**
     * The messages of the logged-in account's session with the peer, sent and received, oldest
     * first.
     */
    public synchronized List<IMMessage> queryMessages(String sessionId) {
        return new ArrayList<>(sessionOf(NIMClient.getCurrentAccount(), sessionId));
    }

    private static boolean containsMessage(List<IMMessage> messages, IMMessage message) {
        for (IMMessage m : messages) {
            if (m.isTheSame(message)) {
                return true;
            }
        }
        return false;
    }

    public void sendCustomNotification(CustomNotification notification) {
        String to = notification.getSessionId();
        if (TextUtils.isEmpty(to)) {
            return;
        }
        notification.setFromAccount(NIMClient.getCurrentAccount());
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        if (!observe.notifyCustomNotification(to, notification) && !notification.isSendToOnlineUserOnly()) {
            synchronized (this) {
                List<CustomNotification> pending = pendingNotifications.get(to);
                if (pending == null) {
                    pending = new ArrayList<>();
                    pendingNotifications.put(to, pending);
                }
                pending.add(notification);
            }
        }
    }

    /**
     * Hands over, and forgets, the custom notifications kept for the account.
     */
    synchronized List<CustomNotification> takePendingNotifications(String account) {
        List<CustomNotification> pending = pendingNotifications.remove(account);
        return pending == null ? Collections.<CustomNotification>emptyList() : pending;
    }
}
