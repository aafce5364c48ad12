/*
 * Stand-in for the Hyphenate chat SDK's chat manager (chat stand-in, see EMClient). It keeps the
 * conversations of every user who chats in this process; sending a message stores it in the
 * sender's conversation and, unread, in the receiver's, and tells the listeners when the receiver
 * is the current user.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Only creates an empty conversation map for the current user, whereas the Hyphenate SDK loads
     * the stored conversations from its local database.
     */
    public synchronized void loadAllConversations() {
        conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(conversationsOf(EMClient.getInstance().getCurrentUser())));
    }

    /**
     * The current user's conversation with that user, created empty when there is none.
     */
    public synchronized EMConversation getConversation(String peer) {
        // The Hyphenate SDK's one-argument getConversation returns null when no conversation
        // exists, rather than creating one.
        return conversationOf(EMClient.getInstance().getCurrentUser(), peer);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(EMClient.getInstance().getCurrentUser()).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the message locally and calls listeners only when the current user is the receiver.
     * The SDK instead sends the message to its server and reports the send through the message's
     * own callback.
     */
    public void sendMessage(final EMMessage message) {
        final List<EMMessageListener> toTell;
        synchronized (this) {
            conversationOf(message.getFrom(), message.getTo()).addMessage(message, false);
            conversationOf(message.getTo(), message.getFrom()).addMessage(message, true);
            toTell = message.getTo().equals(EMClient.getInstance().getCurrentUser())
                    ? new ArrayList<>(listeners) : new ArrayList<EMMessageListener>();
        }
        if (!toTell.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener listener : toTell) {
                        listener.onMessageReceived(Collections.singletonList(message));
                    }
                }
            });
        }
    }
}
