/*
 * Shows one information item in a WebView, with optional saving to a local collection and sharing.
 * onCreate reads id, type and a "from" flag, and for type "policy" shows a collect button and
 * keeps the PolicyInfor passed in the extras. loadDetail posts id and type to the news-detail API
 * on a task thread; on success it loads the returned url and, for a logged-in user viewing a
 * policy, queries the collect database. All database reads, inserts and deletes run on plain
 * threads and report back as Messages to the handler, which updates collected, collectList, the
 * button icon and the broadcasts on the main thread. Login goes through LoginActivity with request
 * code 1, and onActivityResult then loads the collect state.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.google.gson.Gson;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.InformationDetailResponse;
import com.fentavik.task.protocol.data.mode.PolicyInfor;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.ContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationDetailActivity extends SideTransitionBaseActivity {
    private WebView webView;
    private InformationDetailResponse.InformationDetailInfor informationDetail;
    private String type;
    private int id;
    /**
     * For "policy" this is the unselected collect icon; for other types it is 0.
     */
    private int collectIcon;
    /**
     * Mirrors whether a matching row exists in the collect database and decides whether button 1
     * saves or cancels.
     */
    private boolean collected;
    private PolicyInfor policyInfor;
    /**
     * The three message codes: msgCollect carries the insert result, msgList the query result,
     * msgCancel follows a delete.
     */
    private final int msgCollect = 0;
    private final int msgList = 1;
    private final int msgCancel = 2;
    /**
     * Rows matching this item for the current user; cancelCollect deletes the first one by its id.
     */
    private List<CollectItem> collectList = new ArrayList<CollectItem>();
    /**
     * Makes sure the collect state is queried automatically only once after the detail load or
     * after returning from login.
     */
    private boolean hasAutoCollected;
    private Boolean fromLogin = false;
    /**
     * Created while the activity is constructed on the main thread, so these callbacks may touch
     * views.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgCollect:
                    // obj is the Boolean that saveCollect sets from whether the insert returned a
                    // positive row id.
                    collected = (Boolean) msg.obj;
                    if (collected) {
                        sendRefreshCollectBroadcast();
                        sendRefreshCollectListBroadcast();
                        // Reloads so collectList holds the new row, which a later cancel needs for
                        // its id.
                        loadCollectState();
                        ToastUtils.showToast(getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtils.showToast(getString(R.string.collect_fail));
                    }
                    updateCollectButton();
                    break;
                case msgList:
                    collectList.clear();
                    // An empty result means the item is not collected; any rows mean it is.
                    List<CollectItem> list = (List<CollectItem>) msg.obj;
                    if (list.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectList.addAll(list);
                    updateCollectButton();
                    break;
                case msgCancel:
                    sendRefreshCollectBroadcast();
                    sendRefreshCollectListBroadcast();
                    collected = false;
                    updateCollectButton();
                    ToastUtils.showToast(getString(R.string.tribe_cancel_collect_success));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras the screen closes without building any UI.
        if (bundle == null) {
            finish();
        } else {
            id = bundle.getInt("id");
            type = bundle.getString("type");
            fromLogin = bundle.getBoolean("from", false);
            // type must be present in the extras; only "policy" gets the collect icon and a
            // PolicyInfor.
            if (type.equals("policy")) {
                collectIcon = R.drawable.collection;
                policyInfor = (PolicyInfor) bundle.getSerializable("com.fentavik.content");
            } else {
                collectIcon = 0;
            }
            ContentView.ContentViewBuilder builder =
                    new ContentView.ContentViewBuilder().hasBackBtn(true)
                            .setlayout(R.layout.information_detail_activity)
                            .setFirstDrawableId(collectIcon).setSecondDrawableId(R.drawable.share);
            setContentView(builder.build());
            // The WebView is looked up before loadDetail because the success callback loads into
            // it.
            initWebView();
            loadDetail();
        }
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id goes as a string, e.g. 42 becomes "42".
        params.put("id", id + "");
        params.put("newsType", type);
        if ("partner".equals("standard")&&fromLogin) {
            params.put("channelId", policyInfor.channelId);
            params.put("channelUserId", policyInfor.channelUserId);
            params.put("yunId", policyInfor.yunId);
        }
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.newsDetailUrl);
        protocol.setParams(params);
        if ("partner".equals("standard")&&fromLogin) {
            protocol.setOmitChannel(true);
        }
        protocol.setResponseClass(InformationDetailResponse.class);
        TaskUtil.Callback callback = new TaskUtil.Callback() {

            @Override
            public void onComplete(int state, KyException e, Bundle b) {
                // The progress bar is closed for every outcome before branching.
                closeProgressBar();
                switch (state) {
                    // State 1 is success; any other state goes to onException with its error.
                    case 1:
                        InformationDetailResponse response = (InformationDetailResponse) protocol.getResponse();
                        informationDetail = response.data;
                        // An empty url loads nothing and skips the collect-state query.
                        if (!TextUtils.isEmpty(informationDetail.url)) {
                            webView.loadUrl(informationDetail.url);
                            // Queries the collect state only once, for a logged-in user on a
                            // policy; any other case resets the flag.
                            if (LoginSession.isLoggedIn() && !hasAutoCollected
                                    && type.equals("policy")) {
                                loadCollectState();
                                hasAutoCollected = true;
                            } else {
                                hasAutoCollected = false;
                            }
                        }
                        break;
                    default:
                        onException(state, e);
                        break;
                }
            }
        };
        // The task thread drives the progress bar and is registered with the base activity.
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, callback);
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void loadCollectState() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Matches the rows saveCollect writes: type 5, current user id and this item's id,
                // e.g. {"5", userId, "42"} for id 42.
                CollectDatabase collectDatabase = new CollectDatabase(InformationDetailActivity.this);
                List<CollectItem> list =
                        collectDatabase.query(null, "type=? and userId =? and typeId=?",
                                new String[] {"5", LoginSession.getUserId(),
                                        id + ""}, null, null, null, null);
                // The result goes to the handler so that collectList and the button are changed on
                // the main thread.
                Message msg = handler.obtainMessage();
                msg.what = msgList;
                msg.obj = list;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 
     * 发送更新政策收藏的广播
     */
    private void sendRefreshCollectBroadcast() {
        // Sends a broadcast with only an action and no extras.
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }
    
    /**
     * 
     * 发送更新政策收藏列表广播
     */
    private void sendRefreshCollectListBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    private void updateCollectButton() {
        if (collected) {
            // Swaps the first right button between the selected and normal collect icons.
            setRightBtn1(R.drawable.collection_selected);
        } else {
            setRightBtn1(R.drawable.collection);
        }
    }

    private void cancelCollect() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                CollectDatabase collectDatabase = new CollectDatabase(InformationDetailActivity.this);
                // Deletes only the first matching row, and sends no message when the list is
                // empty, so the button stays unchanged.
                if (collectList.size() > 0 && collectList != null) {
                    collectDatabase.delete(collectList.get(0).id);
                    Message msg = handler.obtainMessage();
                    msg.what = msgCancel;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 is the one onActivityResult checks before reloading the collect state.
        startActivityForResult(intent, 1);
    }

    private void saveCollect() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Gson gson = new Gson();
                // Without a PolicyInfor, as for non-policy types, nothing is saved and no message
                // is sent.
                if (policyInfor != null) {
                    if ("partner".equals("standard")) {
                        policyInfor.channelUserId = LoginSession.getChannelUserId();
                        policyInfor.channelId = LoginSession.getChannelId();
                        policyInfor.yunId = LoginSession.getYunId();
                    }
                    // The whole PolicyInfor is stored as JSON in the row's content column.
                    String content = gson.toJson(policyInfor);
                    CollectDatabase collectDatabase = new CollectDatabase(InformationDetailActivity.this);
                    CollectItem item = new CollectItem();
                    item.type = 5;
                    item.userId = LoginSession.getUserId();
                    item.content = content;
                    item.typeId = id + "";
                    long rowId = collectDatabase.insert(item);
                    Message msg = handler.obtainMessage();
                    msg.what = msgCollect;
                    // A positive row id counts as success; any other value leads to the failure
                    // toast.
                    if (rowId > 0) {
                        msg.obj = true;
                    } else {
                        msg.obj = false;
                    }
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();
        // A guest is sent to login first; on return only the collect state is loaded, and nothing
        // is saved automatically.
        if (!LoginSession.isLoggedIn()) {
            goToLogin();
        } else {
            if (collected) {
                cancelCollect();
            } else {
                saveCollect();
            }
        }
    }

    @Override
    protected void onRightBtn2Pressed() {
        super.onRightBtn2Pressed();
        share();
    }

    private void share() {
        String shareContent = "";
        String shareUrl = "";
        String shareImg = "";
        if (informationDetail != null) {
            // Text over 100 characters is cut to 100 plus "...", e.g. 250 characters become 103;
            // null stays null.
            if (informationDetail.shareContent != null && informationDetail.shareContent.length() > 100) {
                shareContent = informationDetail.shareContent.substring(0, 100) + "...";
            } else {
                shareContent = informationDetail.shareContent;
            }
            if (!TextUtils.isEmpty(informationDetail.shareUrl)) {
                shareUrl = informationDetail.shareUrl;
            }
            if (!TextUtils.isEmpty(informationDetail.shareImg)) {
                // Collapses a doubled slash before upload, e.g. "x//upload/a.jpg" becomes
                // "x/upload/a.jpg".
                shareImg = informationDetail.shareImg.replace("//upload/", "/upload/");
            }
            if (TextUtils.isEmpty(shareImg)) {
                // With no usable image a fixed default image address is used.
                shareImg = "http://upload.example/default.jpg";
            }
            // Sharing happens only once the detail has loaded; before that, pressing share does
            // nothing.
            ShareHelper.share(this, informationDetail.shareTitle, shareContent, shareUrl, shareImg);
        }

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_information_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from login request 1 reloads the collect state, and only if it
        // was not already loaded.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (resultCode == RESULT_OK && !hasAutoCollected) {
                loadCollectState();
                hasAutoCollected = true;
            }
        }

    }
}
