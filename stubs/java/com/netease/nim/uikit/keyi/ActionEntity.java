/*
 * Stand-in for the NIM UI kit's action entity (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit): what a chat opened from a fair or activity is about.
 */
package com.netease.nim.uikit.keyi;

import java.io.Serializable;

public class ActionEntity implements Serializable {
    public String channelcode;
    public String fromuser;
    public String touser;
    public String infoid;
    public int typecode;
    public String otherid;
    public String title;
    public int actionType;
    public String actionTitle;
}
