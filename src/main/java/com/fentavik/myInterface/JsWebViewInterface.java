package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Called from the script of a page shown in WebViewActivity.
 */
public interface JsWebViewInterface {
    /** The page names the screen's title. */
    @JavascriptInterface
    void setTitle(String title);
}
