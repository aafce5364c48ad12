/*
 * Launch screen that first settles runtime permissions, then configures push notifications, asks
 * the server for the newest version, and finally opens the main screen or the guide. onCreate
 * records which required permissions are missing, and onResume requests them. Only when none
 * remains to ask, and storage and phone state are not flagged as refused, does onResume call
 * initPush, which versionCheckStarted limits to one check at a time. The server's answer goes
 * through handleVersion to an update dialog or to goNext, which waits one second before enterApp
 * picks the next activity.
 */
package com.fentavik.activity;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.NewVersionResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.AppVersion;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashActivity extends BaseActivity {
    private NewVersionResponse.NewVersion newVersion;

    private String simpleName = SplashActivity.class.getSimpleName();
    private boolean hasOpened = false;
    private boolean hasSeenGuide = false;
    private boolean dataLoaded = false;//数据是否加载完成
    private boolean versionCheckStarted = false;
    /**
     * Checked in onCreate; any of these not yet granted go into deniedPermissions.
     */
    public static String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest
            .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Permissions still to be requested. After a permission result it holds only those refused but
     * still showing a rationale.
     */
    ArrayList<String> deniedPermissions = new ArrayList<String>();
    /**
     * Each flag is set when its permission was refused with no rationale to show. A flagged
     * storage or phone state permission blocks startup in onResume, while a flagged location
     * permission only produces a toast.
     */
    boolean locationDenied = false;
    boolean storageDenied = false;
    boolean phoneStateDenied = false;

    /**
     * Starts the target and finishes the splash, so Back does not return to it.
     */
    private void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        startActivity(intent);
        finish();
    }

    private void initPush() {
        // Repeated resumes, or a resume plus a readStorge call, start only one version check.
        // openDownloadPage clears this flag when no app could open the link.
        if (versionCheckStarted) {
            return;
        }
        versionCheckStarted = true;
        // Both flags are read before the check, and enterApp needs both to be true to skip the
        // guide.
        hasOpened = AppPreferences.isHasOpen();
        hasSeenGuide = AppPreferences.isPermission();
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification
                .DEFAULT_SOUND;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // The same builder is installed as the default and under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);
        checkVersion();
    }

    //检查版本更新
    private void checkVersion() {
        // Posts an empty parameter map and has the response parsed into NewVersionResponse.
        HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.getNewVersionUrl);
        protocol.setParams(params);
        protocol.setResponseClass(NewVersionResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int errorCode, KyException exception, Bundle pExtras) {
                // This must be set before any routing, because goNext schedules the jump only once
                // dataLoaded is true.
                dataLoaded = true;
                closeProgressBar();
                // An errorCode of 1 is treated as success, and a success without data goes
                // straight on. Any other code also proceeds, and the error is additionally passed
                // to onException.
                if (errorCode == 1) {
                    NewVersionResponse responseData = (NewVersionResponse) protocol.getResponse();
                    if (responseData == null || responseData.data == null) {
                        goNext();
                    } else {
                        newVersion = responseData.data;
                        handleVersion();
                    }
                } else {
                    goNext();
                    SplashActivity.this.onException(errorCode, exception);
                }
            }
        });
        // The progress bar is tied to this task thread, and closeProgressBar in the callback ends
        // it.
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    private void handleVersion() {
        // The checks run in this order. No update is offered when the installed version code is at
        // or above the server's, or when the server's code equals the one stored as skipped.
        // Otherwise strongUp 0 shows the optional dialog, 1 the forced one, and any other value
        // proceeds. Example: with installed 5, server 7 and a stored skip of 7, the app goes on;
        // with a stored skip of 6 and strongUp 0, the optional dialog shows.
        if (newVersion == null) {
            goNext();
        } else if (AppVersion.getVersionCode() >= newVersion.versionCode) {//当前版本版本号大于等于服务器返回版本号无需更新
            goNext();
        } else if (newVersion.versionCode == AppPreferences.getVersionCode()) {//服务器返回版本号已经跳过
            goNext();
        } else if (newVersion.strongUp == 0) {
            showOptionalUpdateDialog();
        } else if (newVersion.strongUp == 1) {
            showForcedUpdateDialog();
        } else {
            goNext();
        }
    }

    private void showForcedUpdateDialog() {
        PromptDialog promptDialog = new PromptDialog(SplashActivity.this);
        // The forced dialog cannot be dismissed except by a button: the left one quits the
        // application and the right one opens the download page.
        promptDialog.setCancelable(false);
        promptDialog.setTitleText(getString(R.string.version_update));
        promptDialog.setContentText(getString(R.string.version_tip));
        promptDialog.setRightText(getString(R.string.update));
        promptDialog.setLeftText(getString(R.string.common_cancel));
        promptDialog.setCallback(new ConfirmCallback() {
            @Override
            public void cancel() {
                quitApplication();
            }

            @Override
            public void confirm(Bundle extras) {
                openDownloadPage();
            }
        });
        promptDialog.show();
    }

    private void showOptionalUpdateDialog() {
        PromptDialog promptDialog = new PromptDialog(SplashActivity.this);
        promptDialog.setTitleText(getString(R.string.version_update));
        // Unlike the forced dialog, this one shows the server's update notes as its content.
        promptDialog.setContentText(newVersion.updateContent);
        promptDialog.setRightText(getString(R.string.update));
        promptDialog.setLeftText(getString(R.string.skip));
        promptDialog.setCallback(new ConfirmCallback() {
            @Override
            public void cancel() {
                // Skipping stores this version code, so handleVersion will not offer the same
                // version again. A later, different code is offered again.
                AppPreferences.setVersionCode(newVersion.versionCode);
                goNext();
            }

            @Override
            public void confirm(Bundle extras) {
                openDownloadPage();
            }
        });
        promptDialog.show();
    }

    private void openDownloadPage() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(newVersion.downloadUrl);
            intent.setData(content_url);
            // This targets the stock browser first. If that activity is absent, any app that can
            // view the link is used instead.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            startActivity(intent);
            // The splash closes once a viewer has started, so the app does not continue past the
            // update prompt.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newVersion.downloadUrl)));
                finish();
            } catch (Exception e2) {
                e2.printStackTrace();
                // Nothing opened the link, so the next resume checks and offers the update again.
                versionCheckStarted = false;
            }
        }
    }

    private void goNext() {
        // Nothing is scheduled without dataLoaded. Every caller in this class runs after the
        // version callback has set it.
        if (dataLoaded) {
            // After one second a message to jumpHandler triggers enterApp.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpHandler.obtainMessage().sendToTarget();
                }
            }, 1000);
        }
    }

    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.log(simpleName, "getNewVersion = 100");
            enterApp();
        }
    };

    private void enterApp() {
        // Only a user for whom both stored flags are true goes straight to the main screen.
        if (hasOpened && hasSeenGuide) {
            openActivity(MainActivity.class);
        } else {
            openActivity(GuidePageActivity.class);
        }
    }

    public boolean checkPermissions() {
        boolean permissionsOk = true;
        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install, so the check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return permissionsOk;
        } else {
            if (!deniedPermissions.isEmpty()) {
                permissionsOk = false;
                // Request code 1 is the one onRequestPermissionsResult handles. Returning false
                // keeps onResume from starting initPush this time.
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 1);
            }
        }
        return permissionsOk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The list and flags are rebuilt from this result alone, so entries from earlier
                // results do not linger.
                deniedPermissions = new ArrayList<String>();
                locationDenied = false;
                storageDenied = false;
                phoneStateDenied = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // A refused permission that can still show a rationale is asked for again;
                        // one with no rationale is only flagged.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            deniedPermissions.add(permissions[i]);
                        } else {
                            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                                locationDenied = true;
                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                                storageDenied = true;
                            } else if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                                phoneStateDenied = true;
                            }
                        }
                    }
                }

                // Requests again while any permission remains askable. Otherwise storage takes
                // precedence over phone state, then location, and only one of them is handled per
                // result.
                if (!deniedPermissions.isEmpty()) {
                    checkPermissions();
                } else {
                    if (storageDenied) {
                        checkSetPermissions(R.string.read_storage_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if (phoneStateDenied) {
                        checkSetPermissions(R.string.read_phone_permission, Manifest.permission.READ_PHONE_STATE);
                    } else if (locationDenied) {
                        ToastUtils.showToast(R.string.location_permission);
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initPush runs only when nothing is left to ask and neither storage nor phone state is
        // flagged; a flagged location refusal does not block it.
        if (checkPermissions() && !storageDenied && !phoneStateDenied) {
            initPush();
        }
        JPushInterface.onResume(this);
    }

    @Override
    protected void readStorge() {
        // The versionCheckStarted guard in initPush keeps this from starting a second check.
        initPush();
    }
}
