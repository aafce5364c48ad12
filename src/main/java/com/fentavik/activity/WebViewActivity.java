/*
 * Shows a web page whose title and address come from the intent extras, and finishes at once when
 * there are no extras. The WebView runs JavaScript and exposes a bridge named keyiJs through which
 * a page can set the activity title. A bottom bar with a consultation button appears only for the
 * patent_apply and salary_apply titles, and the button opens ServerActivity on the kfChatUrl
 * address. WebView onPause and onResume are invoked by reflection in step with the activity
 * lifecycle.
 */
package com.fentavik.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.myInterface.JsWebViewInterface;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.utils.ClickGuard;

import java.lang.reflect.InvocationTargetException;

public class WebViewActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private String url;

    private WebView webView;

    private String title;

    private LinearLayout bottomLayout;
    private TextView consultButton;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // 设置WebView是否运行执行JavaScript脚本
        // 注意安全性问题
        webSettings.setJavaScriptEnabled(true);
        // 设置应用程序缓存
        if (NetworkUtil.isNetworkAvailable()) {
            // With a network, pages are always fetched fresh; offline, the default mode lets
            // cached copies be used.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //Set JavaScript Interfaces
        webView.addJavascriptInterface(new JsWebViewInterface() {

            @SuppressLint("JavascriptInterface")
            @JavascriptInterface
            @Override
            public void setTitle(final String pTitle) {
                // The bridge calls in on a background thread; the title is set on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Inside this anonymous class a plain setTitle call would resolve to the
                        // bridge method itself, so the activity's inherited setTitle is named
                        // explicitly.
                        WebViewActivity.super.setTitle(pTitle);
                    }
                });
            }
        }, "keyiJs");
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    private void openServerActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ServerActivity.class);
        // ServerActivity reads these two extras and finishes if either is empty.
        intent.putExtra("com.fentavik.string", ApiUrls.kfChatUrl);
        intent.putExtra("title", getString(R.string.service));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talkBtn:
                // Opens the chat only when ClickGuard.isFastClick returns false.
                if(!ClickGuard.isFastClick()){
                    openServerActivity();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("com.fentavik.string");
            setContentViewWithTitleAndBack(title, R.layout.single_webview_layout, false, 0);
            webView = (WebView) findViewById(R.id.wv_com_webview);
            bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
            consultButton = (TextView)findViewById(R.id.talkBtn);
            consultButton.setText(getString(R.string.consultation));
            consultButton.setOnClickListener(this);
            // The bar is visible only when the title equals the patent_apply or the salary_apply
            // string; a null or empty title hides it.
            if(TextUtils.isEmpty(title) || !(getResources().getString(R.string.patent_apply).equals(title)
                    || getResources().getString(R.string.salary_apply).equals(title))){
                bottomLayout.setVisibility(View.GONE);
            }else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            initWebView();
        } else {
            // Without extras there is no address to load.
            finish();
        }
    }

    // 通过反射调用WebView的onPause
    @Override
    protected void onPause() {
        super.onPause();
        // webView stays null when onCreate finished early, and the pause is skipped then. Each
        // reflection failure is only printed.
        if (webView != null) {
            try {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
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
                // Same reflection call as in onPause, resuming the WebView when the activity
                // resumes; failures are only printed.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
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
