/*
 * Settings screen with three actions: clear the cache, open the customer-service chat, and log
 * out. Clearing the cache and logging out both go through one confirmation dialog, whose type
 * argument picks the action: 1 clears, and any other value logs out. Clearing runs on a background
 * thread that deletes files from several cache directories, then shows a toast on the UI thread.
 * Logging out clears the stored user info and session, resets the push alias, opens the login
 * screen and finishes with RESULT_OK. The logout row is shown only while logged in; onResume
 * checks this again.
 */
package com.fentavik.activity.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Set;

public class SettingActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private TextView clearCacheView;
    private TextView feedbackView;
    private TextView quitLoginView;
    private LinearLayout quitLoginLayout;
    private PromptDialog confirmDialog;
    private String tag = SettingActivity.class.getSimpleName();

    /**
     * Deletes every entry under dirFile whose last-modified time is before expiredBefore, and
     * returns how many deletions succeeded. It recurses into a subdirectory before testing that
     * subdirectory itself, so the directory's contents are already gone when its own delete is
     * tried. For example, two old files plus an old subdirectory holding one old file give 4. If
     * listFiles returns null, the resulting exception is caught and the count so far is returned.
     */
    private int deleteExpiredFiles(File dirFile, long expiredBefore) {
        int count = 0;
        if (dirFile != null && dirFile.isDirectory()) {
            try {
                for (File child : dirFile.listFiles()) {
                    if (child.isDirectory()) {
                        count += deleteExpiredFiles(child, expiredBefore);
                    }
                    if (child.lastModified() < expiredBefore) {
                        if (child.delete()) {
                            count++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 格式化容量
     */
    public static String formatSize(long sizeByte) {
        DecimalFormat df = new DecimalFormat("#.00");
        String size;
        if (sizeByte < 1024) {
            size = df.format((double) sizeByte) + "B";
        } else if (sizeByte < 1048576) {
            size = df.format((double) sizeByte / 1024) + "KB";
        } else if (sizeByte < 1073741824) {
            size = df.format((double) sizeByte / 1048576) + "MB";
        } else {
            size = df.format((double) sizeByte / 1073741824) + "G";
        }
        return size;
    }

    /**
     * The dialog is reused while it is held; its texts and callback are replaced on each call, and
     * dismissing it clears the field.
     */
    private void showConfirmDialog(final int type, String title, String contentText, String leftBtnText, String rightBtnText) {
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(this);
        }
        confirmDialog.setTitleText(title);
        confirmDialog.setContentText(contentText);
        confirmDialog.setLeftText(leftBtnText);
        confirmDialog.setRightText(rightBtnText);
        confirmDialog.setCallback(new ConfirmCallback() {

            @Override
            public void cancel() {
            }

            @Override
            public void confirm(Bundle argv) {
                // Type 1 comes from the clear-cache row and type 2 from the logout row.
                if (1 == type) {
                    clearCache();
                } else {
                    AppPreferences.clearUserInfo();
                    LoginSession.setLoginInfo(null);
                    // The push alias is reset; the callback only logs, with code 0 taking the
                    // success message.
                    JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            if (code == 0) {
                                Logger.log(tag, "别名设置成功");
                            } else {
                                Logger.log(tag, "别名设置失败");
                            }
                        }
                    });
                    // The login screen is started before this one finishes, and RESULT_OK tells
                    // the caller that a logout happened.
                    openLogin();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                confirmDialog = null;
            }
        });

        confirmDialog.show();
    }

    private void initViews() {
        clearCacheView = (TextView) findViewById(R.id.tv_setting_clear_cache);
        feedbackView = (TextView) findViewById(R.id.tv_setting_feedback);
        quitLoginView = (TextView) findViewById(R.id.tv_setting_quit_login);
        quitLoginLayout = (LinearLayout) this.findViewById(R.id.ll_setting_quit_login);

        clearCacheView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        quitLoginView.setOnClickListener(this);

        // Only hides the row here; onResume also sets it, so the state is rechecked each time the
        // screen returns.
        if (!LoginSession.isLoggedIn()) {
            quitLoginLayout.setVisibility(View.GONE);
        }
    }

    private void openService() {
        Intent intent = new Intent();
        intent.setClass(this, ServerActivity.class);
        intent.putExtra("com.fentavik.string", ApiUrls.kfChatUrl);
        intent.putExtra("title", getString(R.string.service));
        startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    private String getCacheSizeText() {
        // Sizes the whole CachePaths directory plus the app's internal cache; if the first sum
        // throws, the second is skipped and the total stays 0.
        File glideFileCache = new File(CachePaths.getCacheDir());
        File oldFileCache = getCacheDir();

        long size = 0;
        try {
            size = size + CommonUtils.getFolderSize(glideFileCache);
            size = size + CommonUtils.getFolderSize(oldFileCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero size is returned as "0KB" without going through formatSize, whose "#.00" pattern
        // would print ".00B" for 0.
        if (size > 0) {
            return SettingActivity.formatSize(size);
        }

        return "0KB";
    }

    private boolean isExternalStorageMounted() {
        String extrnalStorageState = Environment.getExternalStorageState();
        return extrnalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 在后台线程清理缓存
     */
    public void clearCache() {
        // The deletion runs off the UI thread, and the toast is posted back through runOnUiThread.
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    clearAllCaches();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }

                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        // The same success toast is posted whether msg.what ends as 1 or -1.
                        ToastUtils.showToast(getString(R.string.clear_successfully));
                    }
                };
                runOnUiThread(run);
            }
        }.start();
    }

    public void clearAllCaches() {
        // Passing the current time as the cutoff removes every file modified before this moment.
        // Each call reads the clock again.
        deleteExpiredFiles(new File(CachePaths.getCacheDir() + "/glide/"), System.currentTimeMillis());
        deleteExpiredFiles(new File(CachePaths.getCacheDir() + "/facephoto/"), System.currentTimeMillis());
        deleteExpiredFiles(new File(CachePaths.getCacheDir() + "/subimage/"), System.currentTimeMillis());
        deleteExpiredFiles(getCacheDir(), System.currentTimeMillis());
        // The external "keyi" folder is cleared only when storage is mounted and the folder
        // exists.
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            File cacheDir = new File(file.getAbsoluteFile() + "/keyi/");
            if (cacheDir != null && cacheDir.exists()) {
                deleteExpiredFiles(cacheDir, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_clear_cache:
                // The current cache size is formatted into the tip, so the dialog shows what is
                // about to be cleared.
                String tips = String.format(getString(R.string.clear_cache_tip), getCacheSizeText());
                showConfirmDialog(1, getString(R.string.clear_cache), tips,
                        getString(R.string.common_cancel), getString(R.string.common_confirm));
                break;

            case R.id.tv_setting_feedback:
                openService();
                break;

            case R.id.tv_setting_quit_login:
                // The check repeats the visibility rule, so a tap can open the logout dialog only
                // while a session exists.
                if (LoginSession.isLoggedIn()) {
                    showConfirmDialog(2, getString(R.string.logout_tip), "",
                            getString(R.string.common_cancel), getString(R.string.common_confirm));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(getString(R.string.setting), R.layout.setting_activity, false, 0);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The row is re-evaluated on every resume, e.g. after returning from the login screen with
        // a new session.
        if(LoginSession.isLoggedIn()) {
            quitLoginLayout.setVisibility(View.VISIBLE);
        } else {
            quitLoginLayout.setVisibility(View.GONE);
        }
    }
}
