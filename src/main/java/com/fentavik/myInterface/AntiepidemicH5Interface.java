package com.fentavik.myInterface;

import android.webkit.JavascriptInterface;

/**
 * Called from the script of the page shown in AntiepidemicActivity.
 */
public interface AntiepidemicH5Interface {
    /** The page asks to open the detail of the result with this id. */
    @JavascriptInterface
    void tecDetail(String caseId);
}
