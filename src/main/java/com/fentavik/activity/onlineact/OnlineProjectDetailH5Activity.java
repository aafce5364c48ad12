/*
 * Shows a project detail page inside a WebView and lets the user follow or unfollow it from the
 * title bar's right text. The page URL comes straight from the launching intent, or, for type 1,
 * from a detail request that also returns the current follow state. followed holds the live state
 * and originalFollowed the state at load time; finish compares the two to decide whether to send
 * resultIndex back to the caller. Following needs a login: without one, the login page is opened
 * for a result, and a successful login reloads the detail.
 */
package com.fentavik.activity.onlineact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.task.protocol.JsonPostProtocol;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.OnlineRecommendProjectDetailResponse;

import java.util.HashMap;

/**
 * <p>
 * Description: 线上项目详情(内嵌H5页面)
 * </p>
 *
 */

public class OnlineProjectDetailH5Activity extends SideTransitionBaseActivity {

    /** webView */
    private WebView webView;

    /** 项目/需求id */
    private String projectId = "";

    /** 界面标题 */
    private String title = "";

    /** 项目/需求url */
    private String url = "";

    /**
     * 当前是否已关注
     */
    private boolean followed = false;
    /**
     * 进入页面时是否已关注
     */
    private boolean originalFollowed = false;

    /** 界面类型（1：重点项目详情） */
    private int type = 0;

    /** 回传给上一页的值 */
    private int resultIndex = -1;

    /**
     * 开启页面
     *
     * @param cls 页面class
     */
    private void openPage(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Request code 0 is the value onActivityResult checks to recognise the return from this
        // page.
        startActivityForResult(intent, 0);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wv_com_webview);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling, such as text selection, does not run.
                return true;
            }
        });
    }

    /**
     * 设置webView
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void configWebView() {

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        // With a network the page is always fetched fresh from the server. Offline, the default
        // cache mode lets a cached copy be used.
        if (NetworkUtil.isNetworkAvailable(OnlineProjectDetailH5Activity.this)) {
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        ws.setBuiltInZoomControls(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportZoom(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient());

        // The extra URL can be null or empty, as for type 1 pages, whose address arrives later
        // from loadProjectDetail.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 加载项目详情
     */
    private void loadProjectDetail() {


        HashMap<String, String> hashMap = new HashMap<String, String>();

        final JsonPostProtocol request = new JsonPostProtocol();
        hashMap.put("id", "" + projectId);
        request.setUrl(ProtocolConfig.getInstance().onlineRecommendProjectDetailUrl);
        request.setResponseClass(OnlineRecommendProjectDetailResponse.class);
        request.setParams(hashMap);

        TaskUtil.TaskThread task = TaskUtil.execute(request, (code, e, data) -> {

            closeProgressBar();

            // A code of 1 means success. Both flags are set from the server's isfocus, so finish
            // sees no change until the user toggles.
            if (code == 1) {
                OnlineRecommendProjectDetailResponse response = (OnlineRecommendProjectDetailResponse) request.getResponse();
                if (response != null && response.data != null) {
                    followed = response.data.isfocus;
                    originalFollowed = response.data.isfocus;

                    // The server's h5url replaces any page already loaded from the intent URL.
                    if (!TextUtils.isEmpty(response.data.h5url)) {
                        webView.loadUrl(response.data.h5url);
                    }
                    updateFollowButton();
                }

            } else {
                // 错误提示
                onException(code, e);
            }
        });

        registerThread(task);

    }

    /**
     * 更新关注按钮显示的文字
     */
    private void updateFollowButton() {
        if (followed) {
            setRightText("已关注");
        } else {
            setRightText("关注");
        }


    }

    /**
     * 取消/关注
     */
    private void toggleFollow() {

        HashMap<String, String> hashMap = new HashMap<String, String>();

        final JsonPostProtocol request = new JsonPostProtocol();
        // The same request is used in both directions: it carries only the project id and no
        // target state.
        hashMap.put("tecid", "" + projectId);
        request.setUrl(ProtocolConfig.getInstance().onlineProjectFocusUrl);
        request.setResponseClass(BaseResponse.class);
        request.setParams(hashMap);

        TaskUtil.TaskThread task = TaskUtil.execute(request, (code, e, data) -> {

            if (code == 1) {
                // On success the local flag is inverted instead of being read back from the
                // server, and the button text follows it.
                followed = !followed;
                updateFollowButton();
            } else {
                // 错误提示
                onException(code, e);
            }
        });


    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();

        // A guest is sent to the login page instead of toggling.
        if (LoginSession.isLoggedIn()) {
            toggleFollow();
        } else {
            openPage(LoginActivity.class);
        }
    }

    @Override
    public void finish() {

        // Example: entering unfollowed and leaving followed always returns resultIndex. Entering
        // followed and leaving unfollowed returns it only when resultIndex is not -1. If the state
        // did not change, no result is set.
        if ((!originalFollowed && followed) || (originalFollowed && !followed && resultIndex != -1)) {
            Intent intent = new Intent();
            intent.putExtra("com.fentavik.int", resultIndex);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the login page triggers a reload, and only type 1 pages
        // have a detail request to repeat.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (type == 1) {
                loadProjectDetail();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            title = bundle.getString("title");
            projectId = bundle.getString("id");
            url = bundle.getString("com.fentavik.string");
            type = bundle.getInt("type");
            // Bundle.getInt returns 0 when the key is absent, so resultIndex then becomes 0
            // instead of its -1 default.
            resultIndex = bundle.getInt("com.fentavik.int");
            if (type == 1) {
                title = "重点项目详情";
            }

            setContentViewWithTitleAndBack(title, R.layout.online_project_detail_h5_activity_layout,
                    false, 0);
            initView();
            configWebView();
            if (type == 1) {
                loadProjectDetail();
            }

        } else {
            // Without extras there is nothing to show, so the page closes before any layout is
            // set.
            finish();
        }
    }
}
