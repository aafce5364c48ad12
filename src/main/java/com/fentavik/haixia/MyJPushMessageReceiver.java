/*
 * Subclass of the JPush receiver that overrides the alias, tag-check and tag result callbacks.
 * Each callback fetches the TagAliasOperatorHelper through getInstance() on every call and
 * forwards the unchanged context and message to it. Only after that does it call the superclass
 * method. Only the two tag callbacks log, and they write the tags and the error code.
 */
package com.fentavik.haixia;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.velmetia.middleplugin.utils.TagAliasOperatorHelper;

/**
 * Receives JPush alias and tag operation results and hands each one to TagAliasOperatorHelper
 * before the default handling runs.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper call comes before super, so the helper handles the result even if the default
        // handling later changes or consumes the message.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tags and error code are read here, before either the helper or super touches the
        // message.
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getTags()= " + jPushMessage.getTags());
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getErrorCode()= " + jPushMessage.getErrorCode());
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getTags()= " + jPushMessage.getTags());
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getErrorCode()= " + jPushMessage.getErrorCode());
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

}
