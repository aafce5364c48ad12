/*
 * Shows one fair entry, looked up by the fair id and entry id from the intent, as a project,
 * demand or expert page according to the type extra. onCreate finishes early without an entry id,
 * otherwise builds the views and calls loadDetail, which posts to the detail request for the type
 * with a progress bar running. On success showDetail unpacks the typed response, fills the name
 * and owner, loads the entry's web page and stores the owner's id and name and the share fields.
 * Those stored fields drive the title bar's share action and the talk button, which is shown only
 * while the status is 4 and an owner id came back.
 */
package com.fentavik.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetExpertDetailResponse;
import com.fentavik.task.protocol.data.GetProjectDetailResponse;
import com.fentavik.task.protocol.data.GetRequireDetailResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.hyphenate.chatuidemo.activity.ChatActivity;

import java.util.HashMap;

/**
 * The page of one project (type 1), demand (type 2) or expert (type 3) of a fair: its name and
 * owner above its web page, sharing from the title bar, and while the fair is on (status 4) a talk
 * with its owner.
 */
public class ActionRequireDetailActivity extends SideTransitionBaseActivity {
    private String fairId;
    private int id;
    private int status;
    private int type;
    private WebView webView;
    private TextView nameView;
    private TextView ownerView;
    private TextView talkView;
    private String userId;
    private String showName;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImg;

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_detail_name);
        ownerView = (TextView) findViewById(R.id.tv_detail_owner);
        talkView = (TextView) findViewById(R.id.tv_talk);
        webView = (WebView) findViewById(R.id.wv_com_webview);
        // JavaScript is turned on for the entry's web page; a plain WebViewClient keeps followed
        // links inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        talkView.setVisibility(View.GONE);
        talkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click the guard reports as too quick is dropped; a logged-out user is sent to
                // log in and has to tap again afterwards.
                if (!ClickGuard.isFastClick()) {
                    if (LoginSession.isLoggedIn()) {
                        startChat();
                    } else {
                        startActivity(new Intent(ActionRequireDetailActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    private void startChat() {
        // userId is the owner id stored by showDetail; talking with one's own entry only shows a
        // toast.
        if (LoginSession.getUserId().equals(userId)) {
            ToastUtils.showToast(R.string.can_not_chat_whit_yourselft);
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("showName", showName);
        intent.putExtra("chatType", 1);
        startActivity(intent);
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        // The int id is sent as text, e.g. 42 becomes "42".
        params.put("id", "" + id);
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        // The response class is set with the URL, so showDetail can tell the kind of entry from
        // the response object alone.
        if (type == 2) {
            protocol.setUrl(ApiUrls.getDemandDetailUrl);
            protocol.setResponseClass(GetRequireDetailResponse.class);
        } else if (type == 3) {
            protocol.setUrl(ApiUrls.getExhExpertDetailUrl);
            protocol.setResponseClass(GetExpertDetailResponse.class);
        } else {
            protocol.setUrl(ApiUrls.getProjectDetailUrl);
            protocol.setResponseClass(GetProjectDetailResponse.class);
        }
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int code, KyException e, Bundle result) {
                closeProgressBar();
                // Code 1 is success; any other code, with its exception, goes to onException. The
                // progress bar is closed first in either case.
                if (code == 1) {
                    showDetail(protocol.getResponse());
                } else {
                    onException(code, e);
                }
            }
        });
        // The progress bar is tied to this request thread and closed again in the callback above.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * The instanceof chain mirrors the choice in loadDetail; any other response is treated as a
     * project one. Experts use their shown name as the title and their unit as the owner.
     */
    private void showDetail(BaseResponse response) {
        String name;
        String owner;
        String url;
        if (response instanceof GetRequireDetailResponse) {
            GetRequireDetailResponse.RequireDetailInfo detail = ((GetRequireDetailResponse) response).data;
            name = detail.name;
            owner = detail.companyName;
            url = detail.url;
            userId = detail.userId;
            showName = detail.showName;
            shareTitle = detail.shareTitle;
            shareContent = detail.shareContent;
            shareUrl = detail.shareUrl;
            shareImg = detail.shareImg;
        } else if (response instanceof GetExpertDetailResponse) {
            GetExpertDetailResponse.ExpertInfor detail = ((GetExpertDetailResponse) response).data;
            name = detail.showName;
            owner = detail.unit;
            url = detail.url;
            userId = detail.userId;
            showName = detail.showName;
            shareTitle = detail.shareTitle;
            shareContent = detail.shareContent;
            shareUrl = detail.shareUrl;
            shareImg = detail.shareImg;
        } else {
            GetProjectDetailResponse.ProjectDetailInfo detail = ((GetProjectDetailResponse) response).data;
            name = detail.name;
            owner = detail.companyName;
            url = detail.url;
            userId = detail.userId;
            showName = detail.showName;
            shareTitle = detail.shareTitle;
            shareContent = detail.shareContent;
            shareUrl = detail.shareUrl;
            shareImg = detail.shareImg;
        }
        nameView.setText(name);
        ownerView.setText(owner);
        // An empty or missing URL leaves the web view blank instead of loading nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Both conditions must hold, e.g. status 3 hides the button even when an owner id was
        // returned.
        talkView.setVisibility(status == 4 && !TextUtils.isEmpty(userId) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRightBtn1Pressed() {
        // Until the detail arrives shareUrl is null, so sharing does nothing.
        if (!TextUtils.isEmpty(shareUrl)) {
            ShareHelper.share(this, shareTitle, shareContent, shareUrl, shareImg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        id = intent.getIntExtra("com.fentavik.int", 0);
        status = intent.getIntExtra("com.fentavik.status", 0);
        type = intent.getIntExtra("type", 1);
        // A missing id reads as 0 and ends the page before any view is built; the fair id is not
        // checked here.
        if (id == 0) {
            finish();
            return;
        }
        String title = intent.getStringExtra("com.fentavik.title");
        setContentViewWithTitleAndBackAndRight(title, R.layout.action_require_detail_activity,
                getResources().getDrawable(R.drawable.share), false, 0);
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is still null when onCreate finished early, so the check avoids a null call;
        // clearing it after destroy keeps the destroyed view from being used again.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
