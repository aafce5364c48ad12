package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Method the college page of a fair calls from its script in a WebView; it must stay annotated to
 * be reachable from JavaScript.
 */
public interface FairCollegeDetailH5Interface {
    /**
     * Opens one project of the college shown at the fair.
     *
     * @param exhProId the fair the project is shown at
     * @param id       the project's id, as decimal text
     */
    @JavascriptInterface
    void exhProjectDetail(String exhProId, String id);
}
