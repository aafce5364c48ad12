package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Called from the script of a dev / tec / service entry page shown in TecDetailActivity.
 */
public interface TecDetailH5Interface {
    /** The page asks to open the personal space of the given user. */
    @JavascriptInterface
    void topicSpace(String userId);
}
