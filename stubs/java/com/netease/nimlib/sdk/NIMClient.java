/*
 * Stand-in for the NetEase NIM SDK's entry point, whose cloud can't be reached here. Its services
 * run in this process: NIMClient hands out one instance of each service class, and the account of
 * the NIM side is the account the app logs in to chat with (the chat stand-in's current user, the
 * user id), since the app keeps a single chat log-in.
 */
package com.netease.nimlib.sdk;

import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * The service of the given class, made on first use and shared afterwards.
     */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    /**
     * The logged-in account, "" when nobody is logged in.
     */
    public static String getCurrentAccount() {
        return EMClient.getInstance().getCurrentUser();
    }
}
