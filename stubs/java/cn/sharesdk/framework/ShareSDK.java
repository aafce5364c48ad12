/*
 * Stand-in for the ShareSDK (share service), which can't be reached here; see
 * cn.sharesdk.onekeyshare.OnekeyShare for the share itself.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * Does nothing in this stub, while ShareSDK's sets the SDK up.
     */
    public static void initSDK(Context context) {
    }
}
