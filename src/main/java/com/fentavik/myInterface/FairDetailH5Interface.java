/*
 * Methods a web page can call from JavaScript once an implementation is registered on a WebView,
 * each taking string arguments.
 */
package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

public interface FairDetailH5Interface {
    @JavascriptInterface
    void exhProjectList(String url);
    @JavascriptInterface
    void exhCollegeProjectList(String collegeId,String pageInfo);
    @JavascriptInterface
    void exhDemandList(String url);
    @JavascriptInterface
    void exhExpertList(String url);
}
