package com.ky.syntask.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the conversation screens know about the people the user talks with, by their user id: the
 * name and photo the last-talk list gave, and the count of appraisal messages waiting for the user,
 * which the message tab shows as a red dot. Kept for the app's run.
 */
public class ConversationCache {
    /**
     * Names and photos are kept in separate maps, both keyed by user id, so either can be cached
     * without the other.
     */
    private static final Map<String, String> showNames = new HashMap<String, String>();
    private static final Map<String, String> facePhotos = new HashMap<String, String>();
    /**
     * A single total, not one per user; it is 0 until set.
     */
    private static int unreadCount = 0;

    /**
     * A null name is stored as null, which getNick cannot tell apart from a name never saved.
     */
    public static synchronized void saveShowName(String userId, String showName) {
        showNames.put(userId, showName);
    }

    public static synchronized void saveFacePhoto(String userId, String facePhoto) {
        facePhotos.put(userId, facePhoto);
    }

    /**
     * The cached name of the user, null when the last-talk list has not named him.
     */
    public static synchronized String getNick(String userId) {
        return showNames.get(userId);
    }

    public static synchronized String getFacePhoto(String userId) {
        return facePhotos.get(userId);
    }

    public static synchronized int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Overwrites rather than adds, so callers pass the full count.
     */
    public static synchronized void setUnreadCount(int count) {
        unreadCount = count;
    }
}
