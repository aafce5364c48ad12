/*
 * Shows one online activity's detail page in a WebView, with a bottom action bar that depends on
 * the user's signup state. onCreate reads the activity ID from the "id" extra and sets up the
 * views and the WebView. loadDetail then posts the ID to the detail endpoint, and on success its
 * callback stores detailInfo, loads the page url and calls updateButtons. The bar's buttons open
 * the project list, the demand list or the apply page, or the login page when no one is logged in.
 * share and onClick both read detailInfo. A RESULT_OK return from the apply or login page reloads
 * the detail, and back steps through WebView history before closing.
 */
package com.fentavik.activity.onlineact;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.fentavik.utils.ShareHelper;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.OnlineActDetailResponse;
import com.fentavik.protocol.data.mode.OnlineActDetailInfo;
import com.fentavik.utils.ClickGuard;

import java.util.HashMap;

/**
 * @brief 加载H5界面
 */
public class OnlineActDetailH5Activity extends SideTransitionBaseActivity implements View.OnClickListener {
    //活动ID
    private String activityId = "";

    //网页
    private WebView webView;
    //网页是否停留在详情地址上
    private boolean pageFinished = true;
    //网页地址
    private String detailUrl = "";
    //报名详情
    private OnlineActDetailInfo detailInfo;

    //底部报名按钮，分别展示我的征集项目、需求、报名信息
    private TextView applyButton;
    private TextView projectButton;
    private TextView demandButton;

    /**
     * @brief 打开指定页面
     */
    private void openPage(Class<?> cls) {
        Intent it = new Intent();
        it.setClass(this, cls);
        // Request code 0 is shared with openApplyPage, so onActivityResult reloads the detail
        // after either page returns RESULT_OK.
        startActivityForResult(it, 0);
    }

    //我的项目及需求
    private void openProjectList(String targetId, int type, int status) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("id", targetId);
        // status carries detailInfo.state. MyOnlineProjectListActivity offers its add button only
        // when this is 2 or 4.
        intent.putExtra("com.fentavik.status", status);
        intent.setClass(this, MyOnlineProjectListActivity.class);
        startActivity(intent);
    }

    //申请页面
    private void openApplyPage(String targetId, int type, boolean flag) {
        Intent intent = new Intent();
        intent.putExtra("id", targetId);
        // type is always 1 from this screen. flag is true when a signup already exists, which
        // onClick decides from checkstatus.
        intent.putExtra("type", type);
        intent.putExtra("com.fentavik.boolean", flag);
        intent.setClass(this, OnlineActApplyActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * @brief 初始化控件
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_com_webview);
        //屏蔽长按
        webView.setOnLongClickListener(v -> true);

        applyButton = (TextView) findViewById(R.id.tv_apply);
        applyButton.setOnClickListener(this);

        projectButton = (TextView) findViewById(R.id.tv_project);
        projectButton.setOnClickListener(this);

        demandButton = (TextView) findViewById(R.id.tv_demand);
        demandButton.setOnClickListener(this);
    }

    /**
     * @brief 初始化WebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (NetworkUtil.isNetworkAvailable(OnlineActDetailH5Activity.this)) {
            //有网时不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            //没网，加载本地缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // 是否使用内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // pageFinished tracks whether the WebView last finished on the detail page itself.
                if (detailUrl.equals(url)) {
                    pageFinished = true;
                } else {
                    pageFinished = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler
                    sslErrorHandler, SslError sslError) {
                //证书无效时不继续加载
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * @brief 获取详情
     */
    private void loadDetail() {
        HashMap<String, String> map = new HashMap<>();
        JsonPostProtocol request = new JsonPostProtocol();
        // The ID is sent as the "eid" field of a JSON POST, and the reply is parsed into
        // OnlineActDetailResponse.
        map.put("eid", "" + activityId);
        request.setUrl(ProtocolConfig.getInstance().onlineActDetailUrl);
        request.setResponseClass(OnlineActDetailResponse.class);

        //设置参数
        request.setParams(map);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, (code, e, data) -> {
            // The progress bar is closed for every result, whether the call succeeded or not.
            closeProgressBar();

            // Code 1 means success. A null response or null data returns early, leaving
            // detailInfo, the page and the buttons unchanged.
            if (code == 1) {
                OnlineActDetailResponse response = (OnlineActDetailResponse) request.getResponse();
                if (response == null) {
                    return;
                }

                if (response.data == null) {
                    return;
                }

                detailInfo = response.data;

                //加载WebView
                if (!TextUtils.isEmpty(detailInfo.url)) {
                    // detailUrl is recorded before loading so onPageFinished can compare each
                    // finished URL against it. An empty url keeps the previous page and detailUrl.
                    detailUrl = detailInfo.url;
                    webView.loadUrl(detailInfo.url);
                }

                // Runs even when no url came back, since the buttons depend only on state,
                // checkstatus and the two open flags.
                updateButtons();
            } else {
                onException(code, e);
            }
        });

        registerThread(thread);
    }

    /**
     * @brief 更新状态
     */
    private void updateButtons() {
        //只有活动状态为2或4时，才显示底部按钮
        if (detailInfo.state == 2 || detailInfo.state == 4) {
            // When the state is 2 or 4, checkstatus -1 offers only 立即报名, and 0 or 2 show only
            // 报名信息. checkstatus 1 shows 报名信息 plus the project and demand buttons as openproject
            // and openxuqiu allow. Any other checkstatus leaves the buttons as they were.
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);

            //只有审核状态为1时才可能显示征集项目和征集需求
            if (detailInfo.checkstatus == -1) {
                //尚未报名
                projectButton.setVisibility(View.GONE);
                demandButton.setVisibility(View.GONE);
                findViewById(R.id.line1).setVisibility(View.GONE);
                findViewById(R.id.line2).setVisibility(View.GONE);
                applyButton.setText("立即报名");
            } else if (detailInfo.checkstatus == 0) {
                projectButton.setVisibility(View.GONE);
                demandButton.setVisibility(View.GONE);
                findViewById(R.id.line1).setVisibility(View.GONE);
                findViewById(R.id.line2).setVisibility(View.GONE);
                applyButton.setText("报名信息");
            } else if (detailInfo.checkstatus == 1) {
                //判断是否展示我的征集项目和需求
                if (detailInfo.openproject) {
                    // Each divider line is made visible together with its button.
                    projectButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.line1).setVisibility(View.VISIBLE);
                } else {
                    projectButton.setVisibility(View.GONE);
                }

                if (detailInfo.openxuqiu) {
                    demandButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.line2).setVisibility(View.VISIBLE);
                } else {
                    demandButton.setVisibility(View.GONE);
                }

                applyButton.setText("报名信息");
            } else if (detailInfo.checkstatus == 2) {
                projectButton.setVisibility(View.GONE);
                demandButton.setVisibility(View.GONE);
                findViewById(R.id.line1).setVisibility(View.GONE);
                findViewById(R.id.line2).setVisibility(View.GONE);
                applyButton.setText("报名信息");
            }
        } else {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * @brief 分享内容
     */
    private void share() {
        String content = "";
        String imageUrl = "";
        String targetUrl = "";
        String title = "";

        // Nothing is shared until loadDetail has filled detailInfo.
        if (detailInfo != null) {
            title = detailInfo.shareTitle;

            // Content that is null or at most 100 characters is used as is. Longer text keeps its
            // first 100 characters plus "...", so 150 characters become 103.
            if (detailInfo.shareContent == null || detailInfo.shareContent.length() <= 100) {
                content = detailInfo.shareContent;
            } else {
                content = detailInfo.shareContent.substring(0, 100) + "...";
            }

            if (!TextUtils.isEmpty(detailInfo.shareUrl)) {
                targetUrl = detailInfo.shareUrl;
            }

            if (!TextUtils.isEmpty(detailInfo.shareImg)) {
                // Collapses a doubled slash before upload, so "…//upload/a.png" becomes
                // "…/upload/a.png".
                imageUrl = detailInfo.shareImg.replace("//upload/", "/upload/");
            }

            //打开自定义分享页面
            ShareHelper.share(OnlineActDetailH5Activity.this, title, content, targetUrl, imageUrl);
        }
    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();
        //直接分享页面
        share();
    }

    @Override
    public void finish() {
        // Back first walks the WebView history. Once the history is empty, the page closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // This branch also covers onCreate's no-extras path, where webView is still null.
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both the login page and the apply page, which share request code 0.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //返回成功之后刷新
            loadDetail();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard.isFastClick() reports are dropped before any page opens.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_project:
                //征集项目
                if (LoginSession.isLoggedIn()) {
                    // Type 0 opens the project list and type 1, below, opens the demand list.
                    // detailInfo.state decides whether that list offers adding.
                    openProjectList(activityId, 0, detailInfo.state);
                } else {
                    //如果没有登录，则打开登录页面
                    openPage(LoginActivity.class);
                }

                break;
            case R.id.tv_demand:
                //征集需求
                if (LoginSession.isLoggedIn()) {
                    openProjectList(activityId, 1, detailInfo.state);
                } else {
                    //如果没有登录，则打开登录页面
                    openPage(LoginActivity.class);
                }

                break;
            case R.id.tv_apply:
                if (LoginSession.isLoggedIn()) {
                    // checkstatus 0, 1 and 2 all mean a signup exists, so the apply page gets
                    // true. -1 and any other value open it with false.
                    if (detailInfo.checkstatus == 0 || detailInfo.checkstatus == 1 || detailInfo
                            .checkstatus == 2) {
                        //已报名时查看报名信息
                        openApplyPage(activityId, 1, true);
                    } else {
                        openApplyPage(activityId, 1, false);
                    }
                } else {
                    //如果没有登录，则打开登录页面
                    openPage(LoginActivity.class);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Without extras the screen closes at once, and finish finds webView null and closes
        // directly.
        if (bundle != null) {
            activityId = bundle.getString("id");
            setContentViewWithTitleAndBackAndRight("活动详情", R.layout.online_act_detail_h5_activity_layout, getResources()
                    .getDrawable(R.drawable.share), false, 0);

            initViews();
            initWebView();
            // initViews must run before initWebView, which uses the webView it found. loadDetail
            // comes last because its callback loads into that WebView and updates those buttons.
            loadDetail();
        } else {
            finish();
        }
    }
}
