/*
 * Shows a web page in a WebView under a title bar with a back control. The title and the address
 * come from the launching intent, and the activity closes at once if either is missing or empty.
 * loadWebPage applies the WebView settings before loading the address.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.R;

public class ServerActivity extends SideTransitionBaseActivity {
    private String url;
    private WebView webView;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Sets the text encoding the WebView falls back to when a page declares none.
        webSettings.setDefaultTextEncodingName("gb2312");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets an HTTPS page load some HTTP content
            // rather than blocking all of it; earlier versions lack this setting.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("com.fentavik.string");
        // Both extras must be non-empty; otherwise nothing is laid out and the activity finishes.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            setContentViewWithTitleAndBack(title, R.layout.server_activity_layout, true, R.id.ll_touch_view);
            webView = (WebView) findViewById(R.id.wv);
            loadWebPage();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
