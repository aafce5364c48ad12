/*
 * Stand-in for the NIM UI kit's implementation (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit).
 */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;

public class NimUIKitImpl {

    /**
     * The app configures no push text provider, so messages keep their own push text.
     */
    public static CustomPushContentProvider getCustomPushContentProvider() {
        return null;
    }
}
