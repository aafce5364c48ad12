/*
 * Application that keeps a static reference to itself, sets up the chat libraries at startup and
 * tracks open activities. onCreate stores only the first instance, sets the shared context holder,
 * initializes the helper, registers view holders for card and file message attachments and starts
 * InitializeService. Callers add and remove activities so finishAllActivities can close those
 * still listed together.
 */
package com.fentavik.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.hyphenate.chatuidemo.DemoHelper;
import com.fentavik.service.InitializeService;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.velmetia.middleplugin.nim.session.extension.CardAttachment;
import com.velmetia.middleplugin.nim.session.viewholder.MsgViewHolderCard;
import com.velmetia.middleplugin.nim.session.viewholder.MsgViewHolderFile;
import com.velmetia.middleplugin.utils.AppContextHolder;

import java.util.ArrayList;

public class MyApplication extends Application {

    private static MyApplication instance = null;

    public static MyApplication getInstance() {
        return instance;
    }

    public static String currentUserNick = "";
    /**
     * A Handler built with no Looper argument binds to the thread that loads this class.
     */
    public static Handler mainHandler = new Handler();
    private ArrayList<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        if (instance == null) {
            instance = this;
        }
        initServices();
    }

    private void initServices() {
        AppContextHolder.context = getApplicationContext();
        DemoHelper.getInstance().init(getApplicationContext());
        NimUIKit.registerMsgItemViewHolder(CardAttachment.class, MsgViewHolderCard.class);
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        InitializeService.start(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each listed activity that is not null and not already finishing; the list is left
     * intact, so entries leave it only through removeActivity.
     */
    public void finishAllActivities() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity active = activities.get(i);
            if (active != null && !active.isFinishing()) {
                active.finish();
            }
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
