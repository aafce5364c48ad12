/*
 * Stand-in for the NIM call kit's multi-person call state (call stand-in, see
 * com.netease.nimlib.sdk.avchat.AVChatManager): whether a team call runs, and the invitation that
 * is sent to the members as a custom notification.
 */
package com.netease.nim.avchatkit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class TeamAVChatProfile {
    /** The kit's notification id of a team call invitation. */
    private static final int ID = 3;
    private static final TeamAVChatProfile instance = new TeamAVChatProfile();

    private boolean isTeamAVChatting = false;

    public static TeamAVChatProfile sharedInstance() {
        return instance;
    }

    /**
     * The invitation as JSON: the room, the team, the invited accounts, the inviter's name and
     * account, whether the inviter hosts, and the video dock it belongs to.
     */
    public String buildContent(String roomName, String teamId, List<String> accounts, String teamName,
                               String hostAccount, boolean isHost, String dockId) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", ID);
            json.put("room", roomName);
            json.put("teamId", teamId);
            json.put("members", new JSONArray(accounts));
            json.put("teamName", teamName);
            json.put("host", hostAccount);
            json.put("isHost", isHost);
            json.put("dockId", dockId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public boolean isTeamAVChatting() {
        return isTeamAVChatting;
    }

    public void setTeamAVChatting(boolean teamAVChatting) {
        isTeamAVChatting = teamAVChatting;
    }
}
