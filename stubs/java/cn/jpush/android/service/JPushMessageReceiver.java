/*
 * Stand-in for the JPush SDK's receiver of tag and alias operation results (push service stand-in):
 * the app registers a subclass for "cn.jpush.android.intent.RECEIVE_MESSAGE".
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Hands an alias operation result that the push service sends (see JPushMessage) to its
     * callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushMessage.EXTRA_MESSAGE);
        if (message != null) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
