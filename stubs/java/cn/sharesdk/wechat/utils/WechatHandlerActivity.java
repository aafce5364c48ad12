/*
 * Stand-in for ShareSDK's WeChat callback screen (share stand-in, see cn.sharesdk.framework.ShareSDK).
 * WeChat can't run here; a request that WeChat would send arrives as this activity's intent:
 * EXTRA_REQUEST is REQUEST_GET (WeChat asks the app for a message) or REQUEST_SHOW (WeChat hands
 * the app a message to show), EXTRA_EXT_INFO the app-extend info the message carries.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "cn.sharesdk.wechat.REQUEST";
    public static final String EXTRA_EXT_INFO = "cn.sharesdk.wechat.EXT_INFO";
    public static final String REQUEST_GET = "get";
    public static final String REQUEST_SHOW = "show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXAppExtendObject extendObject = new WXAppExtendObject();
        extendObject.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
        WXMediaMessage message = new WXMediaMessage(extendObject);
        if (REQUEST_GET.equals(intent.getStringExtra(EXTRA_REQUEST))) {
            onGetMessageFromWXReq(message);
        } else if (REQUEST_SHOW.equals(intent.getStringExtra(EXTRA_REQUEST))) {
            onShowMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
