/*
 * Stand-in for the chat UI kit's controller (chat stand-in, see com.hyphenate.chat.EMClient): its
 * notifier counts the new-message notices shown since the last reset.
 */
package com.hyphenate.easeui.controller;

import com.hyphenate.chat.EMMessage;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final Notifier notifier = new Notifier();

    public static EaseUI getInstance() {
        return instance;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public static class Notifier {
        private int noticeCount = 0;

        public synchronized void onNewMsg(EMMessage message) {
            noticeCount++;
        }

        public synchronized void reset() {
            noticeCount = 0;
        }

        public synchronized int getNoticeCount() {
            return noticeCount;
        }
    }
}
