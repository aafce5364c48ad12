/*
 * Stand-in for the JPush SDK (push service), which can't be reached here. It keeps the alias in this
 * process and delivers pushes that a caller posts through push() as the
 * broadcasts the real SDK sends, so the app's receivers handle them as they would a real push.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String alias = "";
    private static int nextNotificationId = 1;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here, so no registration broadcast ever comes; the real SDK's init starts its
     * push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Stores the alias and reports success (code 0) on the main thread, as the SDK does: to the
     * callback and, as the result of an alias operation, to the app's JPushMessageReceiver.
     */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        // Always reports code 0 whatever the alias; the real SDK gives a nonzero code when the
        // operation fails.
        alias = newAlias == null ? "" : newAlias;
        Intent result = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        result.setPackage(context.getPackageName());
        result.putExtra(JPushMessage.EXTRA_MESSAGE, new JPushMessage(alias, null, 0));
        context.sendBroadcast(result);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    public static String getAlias() {
        return alias;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        builders.put(0, builder);
    }

    public static void setPushNotificationBuilder(int id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /**
     * Delivers a push to this app: a custom message (notification false) or a notification, with
     * the JSON extras the server attaches.
     */
    public static void push(Context context, String message, String extrasJson, boolean notification) {
        Intent intent = new Intent(notification ? ACTION_NOTIFICATION_RECEIVED : ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        if (notification) {
            intent.putExtra(EXTRA_NOTIFICATION_ID, nextNotificationId++);
        }
        context.sendBroadcast(intent);
    }

    /**
     * The user taps a delivered notification: the app's receivers get it as opened, with its
     * extras.
     */
    public static void openNotification(Context context, String extrasJson) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
    }
}
