/*
 * Stand-in for the NIM audio/video call kit's entry point (call stand-in, see
 * com.netease.nimlib.sdk.avchat.AVChatManager). A call can't take place here, so instead of the
 * kit's call screen a toast tells whom the call went to.
 */
package com.netease.nim.avchatkit;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public class AVChatKit {

    /**
     * A one-to-one call to the account; source and fairId name where it was started.
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source,
                                    String fairId) {
        Toast.makeText(context, "已呼叫" + displayName, Toast.LENGTH_SHORT).show();
    }

    /**
     * A call in the room roomName (already made with AVChatManager.createRoom) to the accounts.
     */
    public static void outgoingTeamCall(Context context, boolean receivedCall, String teamId, String roomName,
                                        ArrayList<String> accounts, String teamName, String inviteRoomName,
                                        String dockId, String hostAccount, boolean isHost) {
        Toast.makeText(context, "已邀请" + accounts.size() + "人加入视频对接", Toast.LENGTH_SHORT).show();
    }
}
