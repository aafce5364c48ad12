/*
 * Stand-in for the NIM SDK's message observers (NIM stand-in, see com.netease.nimlib.sdk.NIMClient).
 * An observer is registered for the account logged in when it registers, and MsgService's events
 * for that account reach it on the main thread, as the SDK delivers them.
 */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceObserve {
    private final Map<Observer<IMMessage>, String> statusObservers = new LinkedHashMap<>();
    private final Map<Observer<List<IMMessage>>, String> receiveObservers = new LinkedHashMap<>();
    private final Map<Observer<CustomNotification>, String> notificationObservers = new LinkedHashMap<>();

    /**
     * Status changes of the account's own messages (a sent message once stored).
     */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    /**
     * Messages that arrive for the account.
     */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    /**
     * Custom notifications that arrive for the account; those kept while it had no such observer
     * are delivered at once.
     */
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(notificationObservers, observer, register);
        if (register) {
            for (CustomNotification notification : NIMClient.getService(MsgService.class)
                    .takePendingNotifications(NIMClient.getCurrentAccount())) {
                post(observer, notification);
            }
        }
    }

    private synchronized <T> void register(Map<Observer<T>, String> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.put(observer, NIMClient.getCurrentAccount());
        } else {
            observers.remove(observer);
        }
    }

    void notifyMsgStatus(String account, IMMessage message) {
        notifyObservers(statusObservers, account, message);
    }

    void notifyReceiveMessage(String account, List<IMMessage> messages) {
        notifyObservers(receiveObservers, account, messages);
    }

    /**
     * Returns false when the account has no observer, that is when it is not online.
     */
    boolean notifyCustomNotification(String account, CustomNotification notification) {
        return notifyObservers(notificationObservers, account, notification);
    }

    private <T> boolean notifyObservers(Map<Observer<T>, String> observers, String account, T event) {
        List<Observer<T>> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Observer<T>, String> entry : observers.entrySet()) {
                if (entry.getValue().equals(account)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (Observer<T> observer : targets) {
            post(observer, event);
        }
        return !targets.isEmpty();
    }

    private static <T> void post(final Observer<T> observer, final T event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(event);
            }
        });
    }
}
