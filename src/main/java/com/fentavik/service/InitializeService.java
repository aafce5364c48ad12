/*
 * Runs third-party SDK setup off the main thread as an IntentService. Callers use start, which
 * sends an intent carrying a private action string. onHandleIntent runs on the service's worker
 * thread and calls initSdks only for that action, ignoring null or other intents. initSdks sets up
 * sharing, then analytics in debug mode with uncaught-exception capture, then push in debug mode,
 * and finally the image picker with a Glide-based loader and the app's primary colour.
 */
package com.fentavik.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.norrotia.imagepicker.ImagePicker;
import com.norrotia.imagepicker.PickerConfig;
import com.fentavik.R;
import com.fentavik.imageloader.GlideImageLoader;
import com.fentavik.utils.Logger;
import com.umeng.analytics.MobclickAgent;

public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    private void initSdks() {
        Logger.log("InitializeService", "appInit");
        ShareSDK.initSDK(getApplicationContext());
        //友盟统计
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());

        //初始化图片选择器
        ImagePicker.init(new PickerConfig.Builder()
                .context(getApplicationContext())
                .imageLoader(new GlideImageLoader())
                .themeColor(getResources().getColor(R.color.colorPrimary))
                .build());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction("com.fentavik.app.init.service");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!"com.fentavik.app.init.service".equals(action)) {
            return;
        }
        initSdks();
    }
}
