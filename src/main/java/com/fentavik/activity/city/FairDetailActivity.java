/*
 * Shows one fair's detail page. onCreate reads the fair id, title and status from the intent,
 * builds the views, reads the local favourite state and posts a detail request; the answer fills
 * the header rows and loads the fair's web page. Script in that page calls back into the activity
 * through the object registered as keyiJs, and each callback opens the shared list screen with a
 * type number. The first title-bar button toggles a local favourite row built from the loaded
 * detail, and the second shares it. A successful return from log-in or sign-up reloads both the
 * favourite state and the detail.
 */
package com.fentavik.activity.city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.action.ActionProjectListActivity;
import com.fentavik.activity.action.RegistrationActionActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.myInterface.FairDetailH5Interface;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.FairDetailResponse;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.google.gson.Gson;
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;

import java.util.HashMap;
import java.util.List;

/**
 * The page of one fair: its web page, whose script opens the fair's project, college project,
 * demand and expert lists through FairDetailH5Interface; the time, sponsor and state above it;
 * sign-up while it registers (status 2 or 3); favourite (local, type 4, the kind the favourites
 * list shows) and share in the title bar.
 */
public class FairDetailActivity extends SideTransitionBaseActivity implements FairDetailH5Interface {
    /**
     * Request codes that onActivityResult tells apart; on RESULT_OK either one refreshes the
     * favourite state and the detail.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_REGISTRATION = 2;

    /**
     * Set once from the intent in onCreate. Title and status also start from the intent, and
     * showDetail replaces them with the loaded values.
     */
    private String fairId;
    private String title;
    private int status;
    /**
     * Null until the detail request succeeds; while it is null the favourite and share buttons do
     * nothing.
     */
    private FairDetailResponse.FairDetail detail;

    private WebView webView;
    private TextView timeView;
    private TextView sponsorView;
    private TextView statusView;
    private TextView signUpView;

    /**
     * The favourite row of this fair for the logged-in user, or null.
     */
    private CollectItem collectItem;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initViews() {
        timeView = (TextView) findViewById(R.id.tv_fair_detail_time);
        sponsorView = (TextView) findViewById(R.id.tv_fair_detail_sponsor);
        statusView = (TextView) findViewById(R.id.tv_fair_detail_status);
        signUpView = (TextView) findViewById(R.id.tv_fair_detail_sign_up);
        webView = (WebView) findViewById(R.id.wv_com_webview);
        // Script must run for the page to reach the interface methods. A plain WebViewClient keeps
        // link loads inside this view instead of handing them to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes this activity to the page's script under the name keyiJs; script can call only
        // the methods marked @JavascriptInterface.
        webView.addJavascriptInterface(this, "keyiJs");

        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to log-in first. After RESULT_OK the page
                // reloads, and a second tap opens registration.
                if (!LoginSession.isLoggedIn()) {
                    startActivityForResult(new Intent(FairDetailActivity.this, LoginActivity.class), REQUEST_LOGIN);
                    return;
                }
                Intent intent = new Intent(FairDetailActivity.this, RegistrationActionActivity.class);
                intent.putExtra("com.fentavik.fairId", fairId);
                startActivityForResult(intent, REQUEST_REGISTRATION);
            }
        });
    }

    private void loadDetail() {
        // The server takes the fair id under the key eId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.getExhDetailUrl);
        protocol.setParams(params);
        protocol.setResponseClass(FairDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int code, KyException e, Bundle result) {
                closeProgressBar();
                // Code 1 is success. A null response or null data leaves the views as they were,
                // with no message.
                if (code == 1) {
                    FairDetailResponse response = (FairDetailResponse) protocol.getResponse();
                    if (response != null && response.data != null) {
                        showDetail(response.data);
                    }
                } else {
                    onException(code, e);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void showDetail(FairDetailResponse.FairDetail detail) {
        this.detail = detail;
        // The loaded name and status replace the intent's values, so list screens opened later get
        // the server's state.
        title = detail.eName;
        status = detail.eStatus;
        setTitle(title);
        timeView.setText(detail.eTime);
        sponsorView.setText(detail.sponsor);
        statusView.setText(detail.eStatusDesc);
        // Registration is open in states 2 and 3; a user who has signed up may still change it.
        signUpView.setVisibility(status == 2 || status == 3 ? View.VISIBLE : View.GONE);
        // signState 1 shows the signed-up text; any other value shows the sign-up text.
        signUpView.setText(detail.signState == 1 ? R.string.fair_detail_signed_up : R.string.fair_detail_sign_up);
        if (!TextUtils.isEmpty(detail.url)) {
            // The user id is joined to the given url with & as one more query parameter.
            webView.loadUrl(detail.url + "&userId=" + LoginSession.getUserId());
        }
    }

    /**
     * Opens the shared list screen for this fair. The callbacks below pass type 1 for projects, 2
     * for demands and 3 for experts; username carries a college id for the college project list
     * and is otherwise null.
     */
    private void openList(int type, String username) {
        Intent intent = new Intent(this, ActionProjectListActivity.class);
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("com.fentavik.status", status);
        intent.putExtra("com.fentavik.title", title);
        intent.putExtra("type", type);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void exhProjectList(String url) {
        openList(1, null);
    }

    @Override
    @JavascriptInterface
    public void exhCollegeProjectList(String collegeId, String pageInfo) {
        // The college project list reuses type 1 and passes the college id in the username extra.
        openList(1, collegeId);
    }

    @Override
    @JavascriptInterface
    public void exhDemandList(String url) {
        openList(2, null);
    }

    @Override
    @JavascriptInterface
    public void exhExpertList(String url) {
        openList(3, null);
    }

    private void loadCollectState() {
        // Reset first, so a logged-out user, or one with no matching row, gets the unselected
        // icon.
        collectItem = null;
        if (LoginSession.isLoggedIn()) {
            // A row matches on type 4, the current user and this fair id. Only the first match is
            // kept, and that is the row toggleCollect deletes.
            List<CollectItem> list = new CollectDatabase(this).query(null, "type=? and userId =? and typeId=?",
                    new String[]{"4", LoginSession.getUserId(), fairId}, null, null, null, null);
            if (list != null && list.size() > 0) {
                collectItem = list.get(0);
            }
        }
        setRightBtn1(collectItem != null ? R.drawable.collection_selected : R.drawable.collection);
    }

    /**
     * Adds the fair to the user's favourites, as the summary the favourites list shows, or takes
     * it out again.
     */
    private void toggleCollect() {
        CollectDatabase db = new CollectDatabase(this);
        if (collectItem != null) {
            // Removes the row by its database id.
            db.delete(collectItem.id);
            ToastUtils.showToast(R.string.fair_detail_collect_cancelled);
        } else {
            // The favourite stores the fair as the list's summary model in JSON, copied from the
            // loaded detail. detail is non-null here because onRightBtn1Pressed returns early
            // without it.
            FairAbsInfoNew fair = new FairAbsInfoNew();
            // fairId must parse as a decimal int here.
            fair.eId = Integer.parseInt(fairId);
            fair.eName = detail.eName;
            fair.eLogo = detail.eLogo;
            fair.eStatus = detail.eStatus;
            fair.eStatusDesc = detail.eStatusDesc;
            fair.eTime = detail.eTime;
            fair.sponsor = detail.sponsor;
            fair.joinNum = detail.joinNum;
            fair.flowerNum = detail.flowerNum;
            fair.congratulationNum = detail.congratulationNum;
            CollectItem item = new CollectItem();
            item.type = 4;
            item.userId = LoginSession.getUserId();
            item.typeId = fairId;
            item.content = new Gson().toJson(fair);
            db.insert(item);
            ToastUtils.showToast(R.string.fair_detail_collected);
        }
        // Querying again picks up the new row's id, or clears collectItem after a delete, and
        // updates the button icon.
        loadCollectState();
    }

    @Override
    protected void onRightBtn1Pressed() {
        // With no loaded detail there is nothing to build a favourite from, so the tap is ignored.
        if (detail == null) {
            return;
        }
        if (LoginSession.isLoggedIn()) {
            toggleCollect();
        } else {
            // After a successful log-in, onActivityResult refreshes the state, and the user taps
            // again to add the favourite.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onRightBtn2Pressed() {
        // Sharing needs the loaded detail and a non-empty share url; otherwise the tap does
        // nothing.
        if (detail != null && !TextUtils.isEmpty(detail.shareUrl)) {
            ShareHelper.share(this, detail.shareTitle, detail.shareContent, detail.shareUrl, detail.shareImg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled log-in, leaves the page as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGISTRATION)) {
            loadCollectState();
            loadDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        title = intent.getStringExtra("com.fentavik.title");
        status = intent.getIntExtra("com.fentavik.status", 0);
        // Without a fair id nothing can be loaded, so the screen closes before any view is built.
        if (TextUtils.isEmpty(fairId)) {
            finish();
            return;
        }
        // The favourite icon comes first and the share icon second, matching the first and second
        // right-button handlers. The title may still be null here until showDetail sets the loaded
        // name.
        setContentViewWithTitleAndBackAndTwoRight(title, R.layout.fair_detail_activity, R.drawable.collection,
                R.drawable.share, false, 0);
        initViews();
        // The favourite state is read before the detail, so the icon is right even if the request
        // fails.
        loadCollectState();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when onCreate closed early for a missing fair id. Otherwise it is
        // destroyed so it stops running the page.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
