/*
 * Shows one dev, tec or service entry in a WebView and lets a logged-in user share, collect or
 * praise it, chat with its author, or comment on it. onCreate reads the entry id and channel from
 * the launching Intent. If the id is empty it finishes at once; otherwise it builds the view,
 * which loads the page and requests the entry's info. That info, kept in techInfo, gates the menu
 * and chat. Its isCollect and isZan flags are flipped locally as the menu is used, so the icons
 * and the result returned by finish follow the user's taps. Each network call runs as a task
 * thread that is registered and shown with a progress bar, which its callback closes.
 */
package com.fentavik.activity.hall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.IconMenuPopup;
import com.fentavik.entity.ActionEntity;
import com.fentavik.myInterface.TecDetailH5Interface;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.UserTechComInfoResponse;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

/**
 * Listens to its own chat and comment buttons through onClick; the title bar's right button
 * reaches it through onRightBtn1Pressed.
 */
public class TecDetailActivity extends SideTransitionBaseActivity implements
        View.OnClickListener {
    /**
     * Entry id from the Intent. It is appended to the page URL and sent as infoId or id in every
     * request, and an empty value makes onCreate finish before any view is built.
     */
    private String tecId = "";
    /**
     * Expected to be "dev", "tec" or "service"; it picks both the info API and the page URL in
     * getUrlByChannel.
     */
    private String tecType = "";

    private WebView webView;
    private Button chatButton;
    private Button commentButton;
    /**
     * Null until loadTecInfo succeeds. While it is null, the menu button, chat and collect do
     * nothing, and finish adds no collect flag.
     */
    private UserTechComInfoResponse.UserTechComInfo techInfo;

    /**
     * Built on the first right-button press, with icons chosen from the flags at that moment;
     * later presses only swap its icons.
     */
    private IconMenuPopup sharePopup;
    /**
     * The array of three empty slots is replaced from R.array.tec_option in onCreate. Its row
     * order must match the switch positions in showSharePopup: share, collect, praise.
     */
    private String[] shareOptions = new String[3];

    /**
     * Both apiName and url are filled as a side effect of getUrlByChannel, so that call must come
     * before loadTecInfo and before collect or praise send url.
     */
    private String apiName = "";
    private String url = "";
    /**
     * Copy of the loaded entry title, passed to the comment screen; it stays empty if the info
     * never loads.
     */
    private String title = "";

    /**
     * Only creates the popup; onRightBtn1Pressed shows it right after. The click listener reads
     * techInfo at tap time, so it acts on the current flags rather than those seen at build time.
     */
    private void showSharePopup() {
        if (techInfo != null) {
            if (sharePopup == null) {

                // Filled praise icon when already praised, outline otherwise; the collect icon
                // below is chosen the same way.
                int drawableParise = R.drawable.ic_bottom_parise_icon;
                if (techInfo.isZan) {
                    drawableParise = R.drawable.ic_bottom_parise_icon2;
                }

                int drawableCollect = R.drawable.ic_bottom_collect_icon;
                if (techInfo.isCollect) {
                    drawableCollect = R.drawable.ic_bottom_collect_icon2;
                }


                sharePopup = new IconMenuPopup(this, shareOptions, new int[]{
                        R.drawable.ic_com_share, drawableCollect, drawableParise});

                sharePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A tap on any row by a logged-out user opens login and changes no flag or
                        // icon.
                        if (!LoginSession.isLoggedIn()) {
                            openLogin();
                        } else {
                            switch (position) {
                                case 0:
                                    if (techInfo != null) {
                                        if (techInfo.shareImg != null) {
                                            // Collapses a doubled slash before upload, e.g.
                                            // host//upload/a.jpg becomes host/upload/a.jpg. The
                                            // fixed value is stored back into techInfo, so later
                                            // shares reuse it.
                                            techInfo.shareImg = techInfo.shareImg.replace("//upload/", "/upload/");
                                        }

                                        // Falls back to a fixed default image when shareImg is
                                        // null or empty.
                                        String shareImg = TextUtils.isEmpty(techInfo.shareImg)
                                                ? "http://upload.example/default.jpg" : techInfo.shareImg;

                                        ShareHelper.share(
                                                TecDetailActivity.this,
                                                techInfo.shareTitle,
                                                techInfo.shareContent, techInfo.shareUrl,
                                                shareImg
                                        );
                                    }
                                    break;
                                case 1:
                                    // The flag and icon change at once, without waiting for the
                                    // reply; the reply only decides which toast shows.
                                    if (!techInfo.isCollect) {
                                        collect();
                                        techInfo.isCollect = true;

                                        // Expects the tapped row's first child to be a
                                        // LinearLayout whose own first child is the icon
                                        // ImageView; the icon is swapped only when that ImageView
                                        // is found.
                                        if (view instanceof LinearLayout) {
                                            LinearLayout ll = (LinearLayout) view;
                                            if (ll.getChildCount() > 0) {
                                                ll = (LinearLayout) ll.getChildAt(0);
                                                if (ll instanceof LinearLayout) {
                                                    if (ll.getChildCount() > 0) {
                                                        View childView = ll.getChildAt(0);
                                                        if (childView instanceof ImageView) {
                                                            ImageView iv = (ImageView) childView;
                                                            iv.setImageResource(R.drawable.ic_bottom_collect_icon2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Tapping a collected entry undoes it. Here the flag is
                                        // cleared before the request is sent, which does not
                                        // matter because cancelCollect does not read it.
                                        techInfo.isCollect = false;
                                        cancelCollect();
                                        if (view instanceof LinearLayout) {
                                            LinearLayout ll = (LinearLayout) view;
                                            if (ll.getChildCount() > 0) {
                                                ll = (LinearLayout) ll.getChildAt(0);
                                                if (ll instanceof LinearLayout) {
                                                    if (ll.getChildCount() > 0) {
                                                        View childView = ll.getChildAt(0);
                                                        if (childView instanceof ImageView) {
                                                            ImageView iv = (ImageView) childView;
                                                            iv.setImageResource(R.drawable.ic_bottom_collect_icon);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    // Praise has no undo: once isZan is true, a further tap only
                                    // shows a toast.
                                    if (!techInfo.isZan) {
                                        praise();
                                        techInfo.isZan = true;
                                        if (view instanceof LinearLayout) {
                                            LinearLayout ll = (LinearLayout) view;
                                            if (ll.getChildCount() > 0) {
                                                ll = (LinearLayout) ll.getChildAt(0);
                                                if (ll instanceof LinearLayout) {
                                                    if (ll.getChildCount() > 0) {
                                                        View childView = ll.getChildAt(0);
                                                        if (childView instanceof ImageView) {
                                                            ImageView iv = (ImageView) childView;
                                                            iv.setImageResource(R.drawable.ic_bottom_parise_icon2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        ToastUtils.showToast(R.string.you_have_praised);
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the user, channel, entry id and the page url built by getUrlByChannel to the praise
     * API. Success shows a toast; any other result goes to onException.
     */
    private void praise() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", LoginSession.getUserId());
        params.put("channel", tecType);
        params.put("infoId", tecId);
        params.put("url", url);

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.addZanUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int ret, KyException e, Bundle data) {
                // The progress bar is closed before ret is checked, so it goes away on success and
                // on failure alike; ret 1 is the success code in every callback here.
                closeProgressBar();
                if (ret == 1) {
                    ToastUtils.showToast(R.string.you_praised);
                } else {
                    onException(ret, e);
                }
            }

        });

        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Sends the user id under knumber rather than userName, and no title or url, unlike collect.
     */
    private void cancelCollect() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", LoginSession.getUserId());
        params.put("infoId", tecId);
        params.put("channel", tecType);

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.cancelShouCangUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int ret, KyException e, Bundle data) {
                closeProgressBar();
                if (ret == 1) {
                    ToastUtils.showToast(R.string.tribe_cancel_collect_success);
                } else {
                    onException(ret, e);
                }
            }

        });

        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Needs the entry title from techInfo, so it sends nothing while techInfo is null.
     */
    private void collect() {
        if (techInfo != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userName", LoginSession.getUserId());
            params.put("channel", tecType);
            params.put("infoId", tecId);
            params.put("title", techInfo.title);
            params.put("url", url);

            final JsonPostProtocol protocol = new JsonPostProtocol();
            protocol.setParams(params);
            protocol.setResponseClass(BaseResponse.class);
            protocol.setUrl(ApiUrls.addCollectUrl);
            TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
                @Override
                public void onComplete(int ret, KyException e, Bundle data) {
                    closeProgressBar();
                    if (ret == 1) {
                        ToastUtils.showToast(R.string.tribe_collect_success);
                    } else {
                        onException(ret, e);
                    }
                }

            });

            startProgressBarThread(thread);
            registerThread(thread);
        }
    }

    /**
     * Order matters: getUrlByChannel sets apiName, which loadTecInfo then uses as its request
     * URL.
     */
    private void initView() {
        // The title starts empty; loadTecInfo sets it once the entry's info arrives.
        setContentViewWithTitleAndBackAndRight("", R.layout.tec_detail_activity,
                getResources().getDrawable(R.drawable.share), false, 0);

        webView = (WebView) findViewById(R.id.wv_tec_detail);
        chatButton = (Button) findViewById(R.id.bt_zone_tech_detail_chatBtn);
        commentButton = (Button) findViewById(R.id.bt_zone_tech_detail_comment);

        chatButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        // Settings and the script bridge are applied before the first loadUrl, so they already
        // hold for the first page.
        initWebView();
        // getUrlByChannel is called twice, once for the log and once for loading. Each call
        // reassigns url from the channel base before appending tecId, so a known channel still
        // yields base plus id, not a doubled id.
        Logger.log("initView()", "getUrlByChannel() = " + getUrlByChannel());
        webView.loadUrl(getUrlByChannel());

        loadTecInfo();
    }

    /**
     * Sends userName and id. On success it stores response.data as techInfo and uses its title
     * both for the screen title and for the title later passed to the comment screen.
     */
    private void loadTecInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", LoginSession.getUserId());
        params.put("id", tecId);

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(UserTechComInfoResponse.class);
        // apiName comes from getUrlByChannel; it depends on tecType.
        protocol.setUrl(apiName);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int ret, KyException e, Bundle data) {
                closeProgressBar();
                if (ret == 1) {
                    UserTechComInfoResponse response = (UserTechComInfoResponse) protocol.getResponse();
                    if (response != null) {
                        techInfo = response.data;
                        title = techInfo.title;
                        setTitle(techInfo.title);
                    }
                } else {
                    onException(ret, e);
                }
            }

        });

        startProgressBarThread(thread);
        registerThread(thread);
    }


    /**
     * Uses three separate ifs; since the values differ, at most one matches. For tecType "tec" and
     * tecId "42", apiName becomes getUserTecInfoByIdUrl and url becomes tecInfoPageUrl followed by
     * 42.
     */
    private String getUrlByChannel() {

        if (tecType.equals("dev")) {
            apiName = ApiUrls.getUserDevInfoByIdUrl;
            url = ApiUrls.devInfoPageUrl;
        }

        if (tecType.equals("tec")) {
            apiName = ApiUrls.getUserTecInfoByIdUrl;
            url = ApiUrls.tecInfoPageUrl;
        }

        if (tecType.equals("service")) {
            apiName = ApiUrls.getUserServiceInfoByIdUrl;
            url = ApiUrls.serviceInfoPageUrl;
        }

        // The id is appended directly with no separator, so the base constant must end with
        // whatever slash or query key the id follows.
        url = url + tecId;

        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();

        // 让WebView能够执行javaScript
        settings.setJavaScriptEnabled(true);

        // With a network, the page is always fetched fresh; offline, LOAD_DEFAULT lets a valid
        // cached copy be shown.
        if (NetworkUtil.isNetworkAvailable()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // Built-in zoom controls are turned on, but zoom support is off, so the user cannot zoom
        // the page.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 让JavaScript可以调到java代码
        TecDetailH5Interface sh5i = new TecDetailH5Interface() {
            @Override
            @JavascriptInterface
            public void topicSpace(String arg0) {
            }
        };

        webView.addJavascriptInterface(sh5i, "keyiJs");

        // Setting a WebViewClient keeps link navigation inside this WebView; onPageFinished adds
        // nothing to the default behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Started for a result with request code 0; when it returns RESULT_OK, onActivityResult asks
     * the page to reload its comment area.
     */
    private void openComment() {
        Intent intent = new Intent(this, AddCommentActivity.class);
        intent.putExtra("com.fentavik.tecId", tecId);
        intent.putExtra("com.fentavik.tecType", tecType);
        intent.putExtra("title", title);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens a chat with the entry's author, techInfo.userId, and attaches an ActionEntity
     * describing this entry and channel. Nothing happens until techInfo has loaded.
     */
    private void openChat() {
        if (techInfo != null) {
            ActionEntity actionEntity = new ActionEntity();
            actionEntity.channelcode = tecType;
            actionEntity.fromuser = LoginSession.getUserId();
            actionEntity.touser = techInfo.userId;
            actionEntity.typecode = 49;
            actionEntity.otherid = "";
            actionEntity.title = techInfo.title;
            actionEntity.actionTitle = "";
            actionEntity.actionType = 2;

            Intent chatIntent = new Intent(this, ChatActivity.class);
            chatIntent.putExtra("chatType", 1);
            chatIntent.putExtra("userId", techInfo.userId);
            chatIntent.putExtra("showName", techInfo.showName);
            chatIntent.putExtra("hasAction", true);
            chatIntent.putExtra("actionType", actionEntity);

            // A from extra given to this screen is passed on to the chat unchanged, but only when
            // it is non-empty.
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                chatIntent.putExtra("from", from);
            }

            startActivity(chatIntent);
        }
    }

    /**
     * Only starts the login screen; the action the user tapped is not repeated after login.
     */
    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The result always carries RESULT_OK. The collect flag is included only if the entry loaded,
     * so a caller should treat a missing "com.fentavik.boolean" as "no change known".
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        // This also runs when onCreate finishes early because of an empty id; techInfo is then
        // null and the result carries no flag.
        Intent intent = new Intent();

        if (techInfo != null) {
            if (techInfo.isCollect) {
                intent.putExtra("com.fentavik.boolean", true);
            } else {
                intent.putExtra("com.fentavik.boolean", false);
            }
        }

        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. The only screen started for a result here is the comment
        // screen, and its RESULT_OK makes the page run its reloadDiv script.
        if (resultCode == RESULT_OK) {
            webView.loadUrl("javascript:reloadDiv()");
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a logged-in user; a logged-out tap opens the login screen instead of
        // chat or comment.
        if (!LoginSession.isLoggedIn()) {
            openLogin();
        } else {
            switch (v.getId()) {
                case R.id.bt_zone_tech_detail_chatBtn:
                    openChat();
                    break;
                case R.id.bt_zone_tech_detail_comment:
                    openComment();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        Intent i = getIntent();
        // Any string may arrive here; only dev, tec and service set the API and page URL in
        // getUrlByChannel.
        tecId = i.getStringExtra("com.fentavik.tecId");
        tecType = i.getStringExtra("com.fentavik.tecType");
        if (TextUtils.isEmpty(tecId)) {
            finish();
        } else {
            // Labels, the view, the page load and the info request are set up only when an id is
            // present.
            shareOptions = getResources().getStringArray(R.array.tec_option);
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRightBtn1Pressed() {
        // Ignored until techInfo loads, so the menu never opens before the collect and praise
        // flags are known.
        if (techInfo != null) {
            if (sharePopup == null) {
                showSharePopup();
            } else {
                // Rebuilds the icons from the current flags, since the popup may have been built
                // with older ones. The share icon here is ic_zone_share, while the first build
                // uses ic_com_share.
                int drawableParise = R.drawable.ic_bottom_parise_icon;
                if (techInfo.isZan) {
                    drawableParise = R.drawable.ic_bottom_parise_icon2;
                }

                int drawableCollect = R.drawable.ic_bottom_collect_icon;
                if (techInfo.isCollect) {
                    drawableCollect = R.drawable.ic_bottom_collect_icon2;
                }

                int[] drawables = new int[]{R.drawable.ic_zone_share, drawableCollect, drawableParise};
                sharePopup.setMenuIcons(drawables);
            }
            // Shown below the right button, shifted left by 125 dp, which ScreenUtils converts to
            // pixels for this screen.
            sharePopup.showAsDropDown(getRightBtn1(), -ScreenUtils.dpToPx(this, 125f), 0);
            sharePopup.setFocusable(false);
        }
    }
}
