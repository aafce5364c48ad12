/*
 * Shows one web page in a WebView, taking the page address and screen title from the launching
 * intent's extras, and lets page script open a native detail screen. onCreate reads the extras,
 * sets the titled layout, finds the WebView and then calls setupWebView, which configures
 * settings, clients and the script bridge before loading the address. If the intent has no extras,
 * the activity finishes without building any view. onPause and onResume pass the lifecycle on to
 * the WebView by looking up its same-named methods through reflection.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.R;
import com.fentavik.myInterface.AntiepidemicH5Interface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AntiepidemicActivity extends SideTransitionBaseActivity {

    private String url;
    private String title;
    private WebView webView;

    /**
     * Called from the script bridge: the id from the page goes through unchanged, and type is
     * always 0 for this screen.
     */
    private void openDetail(String id) {
        Intent intent = new Intent(this, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // When online, pages are always fetched fresh; when offline, the default mode lets the
        // WebView fall back to cached responses.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSetting.setBuiltInZoomControls(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setSupportZoom(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // onPageFinished only delegates to the base class, so the custom part of this client is
        // its certificate-error handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading of any page whose certificate check fails,
                // so the user sees no content for it.
                handler.cancel();
            }

        });
        // Page script reaches this object as keyiJs, and only methods marked @JavascriptInterface
        // are exposed, so keyiJs.tecDetail(id) opens the detail screen for that id.
        webView.addJavascriptInterface(new AntiepidemicH5Interface() {

            @JavascriptInterface
            @Override
            public void tecDetail(String caseId) {
                openDetail(caseId);
            }
        }, "keyiJs");
        webView.setWebChromeClient(new WebChromeClient());
        // Loading comes last so that the settings, clients and injected bridge are already in
        // place for the first page load.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no address to load, so the activity closes at once and webView
        // stays null.
        if (bundle != null) {
            title = bundle.getString("title");
            // The page address comes from the "com.fentavik.string" extra. If it is missing,
            // loadUrl receives null.
            url = bundle.getString("com.fentavik.string");

            setContentViewWithTitle(title, R.layout.single_webview_layout, false, 0);

            // This lookup only works after the layout has been set by the call above.
            webView = (WebView) findViewById(R.id.wv_com_webview);
            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling does not run.
                    return true;
                }
            });

            setupWebView();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // webView is null when onCreate took the finish branch, so the lifecycle call is skipped.
        if (webView != null) {
            try {
                // getMethod also finds public inherited methods; every reflective failure,
                // including an exception thrown by onPause itself wrapped in
                // InvocationTargetException, is only printed, so pausing never fails here.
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
                // Mirrors onPause: the WebView is resumed by reflection, and any failure is
                // printed and ignored.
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
