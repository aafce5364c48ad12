/*
 * Shows an about page whose text comes from the server when the activity is created, together with
 * the installed version name. Tapping the version row requests the newest version info and stores
 * it in newVersion. checkVersion then compares version codes and either shows a toast, an optional
 * update dialog or a forced update dialog. Each dialog's update button opens the download link and
 * closes the page. Skipping an optional update saves its version code in AppPreferences, and later
 * checks compare against that saved code to decide whether to stay quiet.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.AboutUsResponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.NewVersionResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.AppVersion;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

public class AboutUsActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private String TAG = AboutUsActivity.class.getSimpleName();
    //检查版本
    private LinearLayout versionUpdateLayout;
    //内容
    private TextView contentText;
    //版本号文本
    private TextView versionText;
    /**
     * Holds the info from the latest successful version request and is null until then;
     * checkVersion, both dialogs and openDownloadPage read it.
     */
    private NewVersionResponse.NewVersion newVersion;

    private void initViews() {
        versionUpdateLayout = (LinearLayout) findViewById(R.id.ll_version_update);
        contentText = (TextView) findViewById(R.id.tv_about_us_content);
        versionText = (TextView) findViewById(R.id.tv_about_us_version);

        versionUpdateLayout.setOnClickListener(this);
    }

    private void showContent(String content) {
        contentText.setText(content);
        // The label is built from the installed version name, so a name of 2.1 gives "v 2.1"; it
        // is only set once server content has arrived.
        versionText.setText("v " + AppVersion.getVersionName());
    }

    /**
     * 请求关于我们信息
     */
    private void requestAboutUs() {
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setResponseClass(AboutUsResponse.class);
        HashMap<String, String> map = new HashMap<>();
        protocol.setParams(map);
        protocol.setUrl(ApiUrls.aboutUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int status, final KyException exception, Bundle data) {
                // The progress bar is closed before the status is checked, so it goes away on
                // success and on failure alike.
                closeProgressBar();
                switch (status) {
                    // Status 1 is treated as success; any other status is passed to the base
                    // class's onException.
                    case 1:
                        AboutUsResponse response = (AboutUsResponse) protocol.getResponse();
                        if (response != null && response.data != null) {
                            // A missing or empty about text leaves both the content and the
                            // version label untouched, because showContent sets both.
                            if (!TextUtils.isEmpty(response.data.about)) {
                                showContent(response.data.about);
                            }
                        }
                        break;
                    default:
                        onException(status, exception);
                        break;
                }
            }
        });
        // The task is handed to the base activity, and the progress bar shown next is tied to this
        // thread.
        registerThread(thread);
        startProgressBarThread(thread);
    }

    /**
     * 获取新版本信息
     */
    private void requestNewVersion() {
        HashMap<String, String> map = new HashMap<>();

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.getNewVersionUrl);
        protocol.setParams(map);
        protocol.setResponseClass(NewVersionResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int status, final KyException exception, Bundle data) {
                // Unlike requestAboutUs, this request shows no progress bar.
                switch (status) {
                    case 1:
                        NewVersionResponse response = (NewVersionResponse) protocol.getResponse();
                        if (response != null && response.data != null) {
                            // The field must be stored before checkVersion runs, because
                            // checkVersion reads it rather than taking a parameter.
                            newVersion = response.data;
                            checkVersion();
                        }
                        break;
                    default:
                        onException(status, exception);
                        break;
                }
            }
        });
        registerThread(thread);
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        if (newVersion != null) {
            int currentVersionCode = AppVersion.getVersionCode();
            // If installed code 12 is checked against server code 12 or 11, the user gets the
            // already-newest toast and no dialog.
            if (currentVersionCode >= newVersion.versionCode) {
                ToastUtils.showToast(getString(R.string.now_is_the_newest));
                return;
            }

            //用户已跳过此版本
            if (newVersion.versionCode == AppPreferences.getVersionCode()) {
                ToastUtils.showToast(getString(R.string.now_is_the_newest));
            } else {
                //是否有新版本
                if (newVersion.strongUp == 0) {
                    showOptionalUpdateDialog();
                } else if (newVersion.strongUp == 1) {
                    showForceUpdateDialog();
                } else {
                    ToastUtils.showToast(getString(R.string.now_is_the_newest));
                }
            }
        }
    }

    /**
     * 强制升级对话框
     */
    private void showForceUpdateDialog() {
        PromptDialog promptDialog = new PromptDialog(this);
        // The dialog can't be dismissed without a choice, so the user must either update or quit.
        promptDialog.setCancelable(false);
        promptDialog.setTitleText(getString(R.string.version_update));
        // The forced dialog shows a fixed tip string, not the server's updateContent.
        promptDialog.setContentText(getString(R.string.version_tip));
        promptDialog.setRightText(getString(R.string.update));
        promptDialog.setLeftText(getString(R.string.common_cancel));
        promptDialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Bundle data) {
                openDownloadPage();
            }

            @Override
            public void cancel() {
                // Declining a forced update quits the application.
                quitApplication();
            }
        });
        promptDialog.show();
    }

    /**
     * 弹出可选的升级窗口
     */
    private void showOptionalUpdateDialog() {
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setTitleText(getString(R.string.version_update));
        promptDialog.setContentText(newVersion.updateContent);
        promptDialog.setRightText(getString(R.string.update));
        promptDialog.setLeftText(getString(R.string.skip));
        promptDialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Bundle data) {
                openDownloadPage();
            }

            @Override
            public void cancel() {
                // Skipping records this version code, so later checks of the same version end in
                // the toast at the skipped-version branch.
                AppPreferences.setVersionCode(newVersion.versionCode);
            }
        });
        promptDialog.show();
    }

    /**
     * 直接打开一个下载链接，使用手机自带的浏览器
     */
    private void openDownloadPage() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Any failure while parsing the link or starting the browser is caught and printed,
            // and the page stays open.
            Uri content_url = Uri.parse(newVersion.downloadUrl);
            intent.setData(content_url);
            // Prefers one specific browser activity; if it is absent, any app that can view the
            // link is used instead.
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent.setComponent(null);
            }
            startActivity(intent);
            // The page finishes only after startActivity returns without throwing.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the version row registers this listener.
        switch (v.getId()) {
            case R.id.ll_version_update:
                requestNewVersion();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before the request starts, because the response callback writes to
        // contentText and versionText.
        setContentViewWithTitleAndBack(getString(R.string.about_ours), R.layout.about_us_activity, false, 0);
        initViews();

        requestAboutUs();
    }
}
