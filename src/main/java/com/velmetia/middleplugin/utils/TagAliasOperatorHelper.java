package com.velmetia.middleplugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of the push service's alias and tag operations from MyJPushMessageReceiver.
 * Each result is logged; an alias operation that timed out (6002) or met a busy server (6014) is
 * sent again after a minute, as the push service advises for these two codes.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static final long RETRY_DELAY_MILLIS = 60 * 1000;
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    /**
     * A main-looper handler, so the delayed retry runs on the UI thread whatever thread delivers
     * the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "tags " + message.getTags() + " errorCode " + message.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "check tags " + message.getTags() + " errorCode " + message.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, final JPushMessage message) {
        Log.i(TAG, "alias " + message.getAlias() + " errorCode " + message.getErrorCode());
        if (message.getErrorCode() == 6002 || message.getErrorCode() == 6014) {
            // Only the application context is kept for the minute's wait, so the receiver's
            // context is not held.
            final Context appContext = context.getApplicationContext();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sets the same alias again. If that result comes back here with 6002 or 6014,
                    // it is retried again, with no cap on attempts.
                    JPushInterface.setAlias(appContext, message.getAlias(), null);
                }
            }, RETRY_DELAY_MILLIS);
        }
    }
}
