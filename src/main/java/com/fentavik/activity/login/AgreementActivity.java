/*
 * Shows an agreement page in a WebView. onCreate reads an integer "type" (default 1) and a "title"
 * from the launching Intent and sets up the titled layout. loadAgreementUrl then maps the type to
 * one of the ApiUrls addresses and loads it.
 */
package com.fentavik.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.task.protocol.data.ApiUrls;

/**
 * 类说明：协议界面。
 */
public class AgreementActivity extends SideTransitionBaseActivity {

    private WebView webView;
    /**
     * Selects which agreement page to load. onCreate overwrites it from the Intent extra "type"
     * before loadAgreementUrl runs, and 1 is also the fallback when the extra is absent.
     */
    private int type = 1;

    private void loadAgreementUrl() {
        webView = (WebView) findViewById(R.id.wv_agreement_activity);
        String cacheUrl = "";

        // Type 1 picks a disclaimer address and type 2 picks keyibaoUrl; any other type leaves
        // cacheUrl at its initial value.
        switch (type) {
            case 1:
                if("haixia".equals("haixia")) {
                    cacheUrl = ApiUrls.disclaimerUrl;
                } else {
                    cacheUrl = ApiUrls.disclaimerKeyiUrl;
                }
                break;
            case 2:
                cacheUrl = ApiUrls.keyibaoUrl;
                break;
            default:
                break;
        }

        webView.loadUrl(cacheUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Must be read before loadAgreementUrl, which switches on this field.
        type = intent.getIntExtra("type", 1);
        String title = intent.getStringExtra("title");

        setContentViewWithTitleAndBack(title, R.layout.agreement_activity, true, R.id.topic_view);
        loadAgreementUrl();
    }
}
