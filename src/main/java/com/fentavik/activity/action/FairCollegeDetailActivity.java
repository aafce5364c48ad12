/*
 * Shows one institution's detail page in a WebView. The page comes from a URL in the launch
 * extras, with the current user id appended. Page script can call back through a JavaScript bridge
 * to open a project detail screen, which gets the fair title and status. A talk button, visible
 * only for status 4, starts a chat with the user id from the extras, or sends a user who is not
 * logged in to login; a successful login reloads the page so the new user id is sent. The right
 * title button shares the page using the share URL and image from the extras.
 */
package com.fentavik.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.myInterface.FairCollegeDetailH5Interface;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.keyi.ActionEntity;

/**
 * 院所详情
 */
public class FairCollegeDetailActivity extends SideTransitionBaseActivity {
    private String title = "";

    private String url = "";
    private String unusedText = "";
    private WebView webView;
    private String shareImage = "";
    private String shareUrl = "";
    private String fairId = "";
    private String userId = "";
    private TextView talkView;
    /**
     * Read from the extras, 1 when absent; it controls the talk button and is forwarded to the
     * project detail screen.
     */
    private int status;
    private String showTitle;

    /**
     * Opens a peer-to-peer chat with touser and attaches an action card built from this fair's id,
     * title and displayed title. An empty id does nothing, and chatting with the logged-in user
     * only shows a toast.
     */
    private void startChatWith(String touser) {
        if (!TextUtils.isEmpty(touser)) {
            //不能和自己聊天
            if (LoginSession.getUserId().equals(touser)) {
                ToastUtils.showToast(R.string.can_not_chat_whit_yourselft);
                return;
            }
            ActionEntity actionEntity = new ActionEntity();
            // Channel, type code and action type are fixed values handed to the chat kit as they
            // are.
            actionEntity.channelcode = "act";
            actionEntity.fromuser = LoginSession.getUserId();
            actionEntity.touser = touser;
            actionEntity.infoid = "";
            actionEntity.typecode = 49;
            actionEntity.otherid = fairId;
            actionEntity.title = title;
            actionEntity.actionType = 0;
            actionEntity.actionTitle = showTitle; //活动标题
            NimUIKit.startP2PSessionWithAction(this, touser, actionEntity);
        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initViews() {

        webView = (WebView) findViewById(R.id.wv_com_webview);
        WebSettings settings = webView.getSettings();
        String agent = settings.getUserAgentString();
        // Appends a marker to the existing user agent, so the loaded page can tell its requests
        // come from this app's WebView.
        settings.setUserAgentString(agent + ";kyapp");
        settings.setJavaScriptEnabled(true);
        // With a network, every load bypasses the cache; offline, the default policy lets the
        // WebView use cached copies.
        if (NetworkUtil.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });


        // Registered before the loadUrl below, because an interface added to a WebView is only
        // visible to pages loaded afterwards; page script reaches it as window.keyiJs.
        webView.addJavascriptInterface(new FairCollegeDetailH5Interface() {


            @Override
            @JavascriptInterface
            public void exhProjectDetail(String exhProId, String id) {
                Intent intent = new Intent(FairCollegeDetailActivity.this, ActionRequireDetailActivity.class);
                intent.putExtra("com.fentavik.title", showTitle);
                intent.putExtra("com.fentavik.int", Integer.parseInt(id));
                intent.putExtra("com.fentavik.fairId", exhProId);
                intent.putExtra("com.fentavik.status", status);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

        }, "keyiJs");


        webView.setWebChromeClient(new WebChromeClient());

        // The user id is joined with "&", so the url from the extras is expected to carry a query
        // string already; for example "...?id=7" becomes "...?id=7&userId=" followed by the
        // current id.
        webView.loadUrl(url + "&userId=" + LoginSession.getUserId());


        talkView = (TextView) findViewById(R.id.tv_talk);
        if (status == 4) {
            talkView.setVisibility(View.VISIBLE);
        } else {
            talkView.setVisibility(View.GONE);
        }
        talkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClick()) {
                    if (LoginSession.isLoggedIn()) {
                        startChatWith(userId);
                    } else {
                        goToLogin();
                    }
                }

            }
        });
    }

    /**
     * Request code 0 is the value onActivityResult checks before reloading the page after login.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    private void shareActivity() {
        if (!TextUtils.isEmpty(shareImage)) {
            shareImage = shareImage.replace("//upload/", "/upload/");
        } else {
            shareImage = "http://upload.sample-site.example/default.jpg";
        }
        ShareHelper.share(this, title, "分享" + title, this.shareUrl, shareImage);
    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();
        shareActivity();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from goToLogin, with request code 0, reloads the page, so it is
        // fetched again with the logged-in user's id.
        if (resultCode == RESULT_OK && requestCode == 0) {
            webView.loadUrl(url + "&userId=" + LoginSession.getUserId());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no URL to show, so the activity closes before any view is set
        // up.
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("com.fentavik.string");
            this.shareImage = bundle.getString("shareImage");
            this.shareUrl = bundle.getString("shareUrl");
            this.fairId = getIntent().getStringExtra("com.fentavik.fairId");
            status = bundle.getInt("com.fentavik.status", 1);
            showTitle = bundle.getString("com.fentavik.title");
            userId = bundle.getString("userId");
            // The layout must be set before initViews looks up the WebView and talk button in it,
            // and initViews reads url and status, so the extras are read first.
            setContentViewWithTitleAndBackAndRight(title, R.layout.fair_college_detail_activity_layout,
                    getResources().getDrawable(R.drawable.share), false, 0);
            initViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its resources, and nulling the field keeps the destroyed
        // instance from being used.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

    }
}
