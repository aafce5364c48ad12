/*
 * Stand-in for the NIM SDK's audio/video call manager. No call can take place here (no media, no
 * cloud), so a multi-person room is only recorded: createRoom keeps the room's name and reports
 * success on the main thread, as the SDK does; a name already taken fails with the SDK's code for
 * an existing room.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;

import java.util.HashSet;
import java.util.Set;

public class AVChatManager {
    private static final int ROOM_EXISTS = 417;
    private static final AVChatManager instance = new AVChatManager();

    private final Set<String> rooms = new HashSet<>();

    public static AVChatManager getInstance() {
        return instance;
    }

    public void createRoom(String roomName, String extraMessage, final AVChatCallback<AVChatChannelInfo> callback) {
        final boolean created;
        synchronized (this) {
            created = rooms.add(roomName);
        }
        final AVChatChannelInfo info = new AVChatChannelInfo(roomName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (created) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(ROOM_EXISTS);
                }
            }
        });
    }
}
