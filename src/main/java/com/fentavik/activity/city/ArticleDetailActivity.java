/*
 * Loads one article's details with a JSON POST keyed by the article id, shows the page in a
 * WebView, and keeps a bottom bar of reply, praise and collect counts and icons. The loaded
 * ArticleDetail is shared state. It stays null until the load succeeds, the praise, collect, share
 * and receipt clicks do nothing while it is null, and success callbacks change both it and the bar
 * so the screen stays current without a reload. The reply input panel and the bottom bar replace
 * each other; clicks, the soft keyboard listener and Back switch between them. onCreate has to
 * bind views before it sets up the WebView and starts the load, because both use the bound fields.
 */
package com.fentavik.activity.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.ArticleDetailResponse;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.KeyboardLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Shows one article in a WebView with reply, praise, collect, share and receipt actions; the
 * article id comes from the "com.fentavik.articleid" extra and the screen closes at once when it is
 * missing or empty.
 */
public class ArticleDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Destroyed and set to null in onDestroy; onPause and onResume check for null so they skip the
     * WebView after that.
     */
    private WebView webView;
    /**
     * Read from the intent in onCreate and sent as "articleId" in every request this screen makes.
     */
    private String articleId = "";
    /**
     * Set only when the detail request returns non-null data; until then renderArticle draws
     * nothing and most bottom-bar clicks are ignored.
     */
    private ArticleDetailResponse.ArticleDetail articleDetail;
    private TextView replyCountText, praiseText, collectText;
    private ImageView shareView;
    private View inputLayout;
    private EditText replyEdit;

    /**
     * Posts a reply; on success the input panel closes, the bottom bar returns and the loaded
     * replySum is raised by one and shown.
     */
    private void sendReply(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleId", articleId);
        map.put("content", content);
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiUrls.saveArticleReplyUrl);
        registerThread(TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                // A result of 1 means success; any other code goes to onException together with
                // the exception from the task.
                if (result == 1) {
                    ToastUtils.showToast(getString(R.string.reply_successfully));
                    inputLayout.setVisibility(View.GONE);
                    findViewById(R.id.ll_article_bottom_control).setVisibility(View.VISIBLE);
                    // A reply can be sent before the article has loaded; in that case the count
                    // and page are left unchanged.
                    if (articleDetail != null) {
                        articleDetail.replySum++;
                        replyCountText.setText(articleDetail.replySum + "");
                        // Calls the page's own reloadDiv script; this only works because
                        // setupWebView enables JavaScript.
                        webView.loadUrl("javascript:reloadDiv()");
                    }
                } else {
                    onException(result, exception);
                }
            }
        }));
    }

    /**
     * Must run after the content view is set, because every lookup here reads the inflated layout;
     * the input panel starts hidden so the bottom bar shows first.
     */
    private void bindViews() {
        webView = (WebView) findViewById(R.id.wv_com_webview);
        replyCountText = (TextView) findViewById(R.id.tv_article_recomment);
        praiseText = (TextView) findViewById(R.id.tv_article_parise);
        collectText = (TextView) findViewById(R.id.tv_article_collect);
        shareView = (ImageView) findViewById(R.id.iv_article_share);
        inputLayout = findViewById(R.id.rl_article_detail_input);
        inputLayout.setVisibility(View.GONE);
        replyEdit = (EditText) inputLayout.findViewById(R.id.etReply);
        final KeyboardLayout root = (KeyboardLayout) findViewById(R.id.atricle_detail_layRoot);
        // When the keyboard hides, for whatever reason, the panel closes and the bar comes back,
        // so the panel is never left open without a keyboard.
        root.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            @Override
            public void onSoftInputShow() {
                replyEdit.requestFocus();
            }

            @Override
            public void onSoftInputHide() {
                inputLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_article_bottom_control).setVisibility(View.VISIBLE);
            }
        });
        // Only these four views get this listener here; onClick also handles btn_article_receipt
        // and sendBtn, and those cases run only if something else sends their clicks to this
        // listener.
        replyCountText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shareView.setOnClickListener(this);

    }

    /**
     * Called from the load callback. It loads the article URL into the WebView, picks the filled
     * icon variant when a flag equals "1", keeps the default icon when a flag is null, then fills
     * in the counts and the title.
     */
    private void renderArticle() {
        if (articleDetail != null) {
            webView.loadUrl(articleDetail.articleDetailUrl);
            if (articleDetail.isCollect != null) {
                Drawable topCollect;
                if ("1".equals(articleDetail.isCollect)) {
                    topCollect = getResources().getDrawable(R.drawable.ic_bottom_collect_icon2);
                } else {
                    topCollect = getResources().getDrawable(R.drawable.ic_bottom_collect_icon);
                }
                // setCompoundDrawables draws a drawable only after its bounds are set, so the
                // bounds are set to the drawable's minimum size first.
                topCollect.setBounds(0, 0,
                        topCollect.getMinimumWidth(), topCollect.getMinimumHeight());
                collectText.setCompoundDrawables(null, topCollect, null, null);
            }
            if (articleDetail != null && articleDetail.isPraise != null) {
                Drawable topPraise;
                if ("1".equals(articleDetail.isPraise)) {
                    topPraise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon2);
                } else {
                    topPraise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon);
                }
                topPraise.setBounds(0, 0,
                        topPraise.getMinimumWidth(), topPraise.getMinimumHeight());
                praiseText.setCompoundDrawables(null, topPraise, null, null);
            }
            // Appending "" turns each count into text; passing a bare int to setText would make it
            // look up a string resource id.
            replyCountText.setText(articleDetail.replySum + "");
            praiseText.setText(articleDetail.praiseSum + "");
            collectText.setText(articleDetail.collectSum + "");
            setTitle(articleDetail.title);
        }
    }

    /**
     * The progress bar is tied to this task thread and is closed first in the callback, whether
     * the request succeeded or failed.
     */
    private void loadArticle() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleId", articleId);
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(ArticleDetailResponse.class);
        request.setUrl(ApiUrls.articleDetailUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                closeProgressBar();
                if (result == 1) {
                    // The request is final so the callback can read its parsed response, which has
                    // the class given to setResponseClass. If data is null, nothing is rendered.
                    ArticleDetailResponse response = (ArticleDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        articleDetail = response.data;
                        renderArticle();
                    }
                } else {
                    onException(result, exception);
                }
            }
        });
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    /**
     * Runs on Back while the panel is open. It hides the keyboard, then puts the bottom bar back
     * in place of the panel.
     */
    private void hideInputPanel() {
        InputMethodManager imm = (InputMethodManager)
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.etReply).getWindowToken(), 0);
        inputLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_article_bottom_control).setVisibility(View.VISIBLE);
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Used for receipt types other than "1" and "2"; a successful receipt changes nothing on
     * screen, and only failures are reported.
     */
    private void submitReceipt() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleId", articleId);
        JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiUrls.readReceiptUrl);
        registerThread(TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                if (result != 1) {
                    onException(result, exception);
                }
            }
        }));
    }

    /**
     * Sends the current isCollect as "type", so the server gets the state from before the toggle;
     * updateCollectState flips it only after success. onClick calls this only when articleDetail
     * is non-null.
     */
    private void toggleCollect() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleId", articleId);
        map.put("url", articleDetail.articleDetailUrl);
        map.put("type", articleDetail.isCollect);
        JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiUrls.articleCollectUrl);
        registerThread(TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                if (result == 1) {
                    updateCollectState();
                } else {
                    onException(result, exception);
                }
            }
        }));
    }

    /**
     * Reads the count from the text view, not from collectSum. For example, "5" with isCollect "1"
     * becomes "4" and "0"; a count of 0 is not lowered; an isCollect other than "0" or "1" changes
     * nothing.
     */
    private void updateCollectState() {
        if ("1".equals(articleDetail.isCollect)) {
            ToastUtils.showToast(getString(R.string.tribe_cancel_collect_success));
            articleDetail.isCollect = "0";
            Drawable topCollect = getResources().getDrawable(R.drawable.ic_bottom_collect_icon);
            topCollect.setBounds(0, 0,
                    topCollect.getMinimumWidth(), topCollect.getMinimumHeight());
            collectText.setCompoundDrawables(null, topCollect, null, null);
            String numStr = collectText.getText().toString().trim();
            if (!TextUtils.isEmpty(numStr)) {
                int num = Integer.parseInt(numStr);
                if (num > 0) {
                    num--;
                    collectText.setText(String.valueOf(num));
                }
            }
        } else if ("0".equals(articleDetail.isCollect)) {
            ToastUtils.showToast(getString(R.string.tribe_collect_success));
            articleDetail.isCollect = "1";
            Drawable topCollect = getResources().getDrawable(R.drawable.ic_bottom_collect_icon2);
            topCollect.setBounds(0, 0,
                    topCollect.getMinimumWidth(), topCollect.getMinimumHeight());
            collectText.setCompoundDrawables(null, topCollect, null, null);
            String numStr = collectText.getText().toString().trim();
            if (!TextUtils.isEmpty(numStr)) {
                int num = Integer.parseInt(numStr);
                num++;
                collectText.setText(String.valueOf(num));
            }
        }
    }

    /**
     * On success the loaded data is kept current: isPraise becomes "1", so onClick blocks a second
     * praise, and praiseSum is raised by one and shown.
     */
    private void praise() {
        // onClick calls this only when articleDetail is non-null, so the callback can update it
        // directly.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleId", articleId);
        JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiUrls.articlePraiseUrl);
        registerThread(TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                if (result == 1) {
                    ToastUtils.showToast(getString(R.string.praise_successfully));
                    Drawable topPraise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon2);
                    topPraise.setBounds(0, 0,
                            topPraise.getMinimumWidth(), topPraise.getMinimumHeight());
                    praiseText.setCompoundDrawables(null, topPraise, null, null);
                    articleDetail.isPraise = "1";
                    articleDetail.praiseSum++;
                    praiseText.setText(articleDetail.praiseSum + "");
                } else {
                    onException(result, exception);
                }
            }
        }));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        // JavaScript must stay on for the reloadDiv call made after a reply.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With a network, LOAD_NO_CACHE always fetches the page fresh; offline, LOAD_DEFAULT lets
        // the WebView use a cached copy when one exists.
        if (NetworkUtil.isNetworkAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Reports the collect state to the caller in "com.fentavik.boolean"; when the article never
     * loaded the extra is left out, but RESULT_OK is still sent.
     */
    @Override
    public void finish() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        Intent intent = new Intent();
        // When the id was missing, finish runs straight from onCreate, articleDetail is still
        // null, and the extra is left out.
        if (articleDetail != null) {
            if ("1".equals(articleDetail.isCollect)) {
                intent.putExtra("com.fentavik.boolean", true);
            } else {
                intent.putExtra("com.fentavik.boolean", false);
            }
        }
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * Results from the receipt screens are passed to the superclass only; this screen reloads
     * nothing when they return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_article_recomment:
                // Each action first sends a user who is not logged in to the login screen; the
                // action itself does not run.
                if (!LoginSession.isLoggedIn()) {
                    openLogin();
                } else {

                    // Swaps the bottom bar for the input panel and forces the keyboard open; the
                    // keyboard listener then keeps the focus on the reply field.
                    inputLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_article_bottom_control).setVisibility(View.GONE);
                    replyEdit.requestFocus();

                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);

                }
                break;
            case R.id.tv_article_parise:
                // Clicks that ClickGuard.isFastClick reports as fast are dropped, so repeated taps
                // start no further requests.
                if (!ClickGuard.isFastClick()) {
                    if (!LoginSession.isLoggedIn()) {
                        openLogin();
                    } else {
                        if (articleDetail != null) {
                            // An article that is already praised gets a toast and the filled icon
                            // again, and the return leaves onClick without sending a request.
                            if ("1".equals(articleDetail.isPraise)) {
                                ToastUtils.showToast(getString(R.string.you_have_praised));
                                Drawable topPraise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon2);
                                topPraise.setBounds(0, 0,
                                        topPraise.getMinimumWidth(), topPraise.getMinimumHeight());
                                praiseText.setCompoundDrawables(null, topPraise, null, null);
                                return;
                            }
                            praise();
                        }
                    }
                }
                break;
            case R.id.tv_article_collect:
                if (!ClickGuard.isFastClick()) {
                    if (!LoginSession.isLoggedIn()) {
                        openLogin();
                    } else {
                        if (articleDetail != null) {
                            toggleCollect();
                        }
                    }
                }
                break;
            case R.id.iv_article_share:
                if (!LoginSession.isLoggedIn()) {
                    openLogin();
                } else {
                    if (articleDetail != null) {
                        // Text over 100 characters becomes its first 100 plus "...", so 150
                        // characters give 103; null or empty text is passed on as it is.
                        String shareContent = articleDetail.shareContent;
                        if (!TextUtils.isEmpty(articleDetail.shareContent)) {
                            if (articleDetail.shareContent.length() > 100) {
                                shareContent = articleDetail.shareContent.substring(0, 100) + "...";
                            } else {
                                shareContent = articleDetail.shareContent;
                            }
                        }
                        // The image is chosen in this order: shareImg, then firstImage, then a
                        // fixed default.
                        String photoUrl = "";
                        if (!TextUtils.isEmpty(articleDetail.shareImg)) {
                            photoUrl = articleDetail.shareImg;
                        } else if (!TextUtils.isEmpty(articleDetail.firstImage)) {
                            photoUrl = articleDetail.firstImage;
                        } else {
                            photoUrl = "http://upload.example/default.jpg";
                        }

                        ShareHelper.share(ArticleDetailActivity.this, articleDetail.shareTitle, shareContent,
                                articleDetail.shareUrl, photoUrl);

                    }
                }
                break;
            case R.id.btn_article_receipt:
                if (!LoginSession.isLoggedIn()) {
                    openLogin();
                } else {
                    if (articleDetail != null) {
                        // Receipt type "1" opens the registration form, "2" opens the text reply
                        // screen, and any other value, null included, posts a plain receipt at
                        // once.
                        if ("1".equals(articleDetail.receiptType)) {
                            Intent intent = new Intent(this, JoinResponseActivity.class);
                            intent.putExtra("com.fentavik.articleid", articleId);
                            startActivityForResult(intent, 0);
                        } else if ("2".equals(articleDetail.receiptType)) {
                            Intent intent = new Intent(this, ArticleWordsRespActivity.class);
                            intent.putExtra("com.fentavik.articleid", articleId);
                            startActivityForResult(intent, 0);
                        } else {
                            submitReceipt();
                        }
                    }
                }
                break;
            case R.id.sendBtn:
                // The text is trimmed and its newlines are removed, so " a\nb " is sent as "ab".
                Editable edit = replyEdit.getEditableText();
                String content = edit.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(getString(R.string.content_can_not_null));
                } else {
                    InputMethodManager imm = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                    sendReply(content.replace("\n", ""));
                }
                // The field is cleared 100 ms later whether or not anything was sent.
                replyEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replyEdit.setText("");
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("com.fentavik.articleid");
        // The id is checked before any layout is set, so a missing or empty id closes the screen
        // without building views.
        if (TextUtils.isEmpty(articleId)) {
            finish();
        } else {
            setContentViewWithTitleAndBack("", R.layout.article_detail_activity_layout, false, 0);
            bindViews();
            setupWebView();
            loadArticle();
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass call and set to null, which makes the
        // onPause and onResume guards skip it.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back while the panel is open only closes the panel and is consumed; otherwise
                // the default handling runs.
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    hideInputPanel();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // WebView.onPause is called by reflection
            try {
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                // Mirrors onPause: the reflective call's exceptions are printed and otherwise
                // ignored.
                Method method = webView.getClass().getMethod("onResume");
                method.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
