/*
 * Opens the antiepidemic web page with a title and a URL extra and checks that the WebView loads
 * that URL. It then calls tecDetail on the object registered as the keyiJs JavaScript interface.
 * It checks that this starts a result-detail screen with the given id and type 0.
 */
package com.fentavik.city;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fentavik.R;
import com.fentavik.activity.AntiepidemicActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.myInterface.AntiepidemicH5Interface;
import com.fentavik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiepidemicTest {

    @Test
    public void thePageOpensTheResultItNames() {
        StubServer.start();
        // The page address is passed in the string extra, and the WebView must load exactly that
        // address.
        Intent intent = new Intent().putExtra("title", "抗疫科技成果").putExtra("com.fentavik.string", "http://www.portal.example/antiepidemic.html");
        Activity screen = Robolectric.buildActivity(AntiepidemicActivity.class, intent).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.wv_com_webview);
        assertEquals("http://www.portal.example/antiepidemic.html", shadowOf(webView).getLastLoadedUrl());

        ((AntiepidemicH5Interface) shadowOf(webView).getJavascriptInterface("keyiJs")).tecDetail("r001");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultsAndDemandsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r001", detail.getStringExtra("id"));
        // The type extra is read with -1 as the default, so a missing extra would fail this check
        // instead of passing as 0.
        assertEquals(0, detail.getIntExtra("type", -1));
    }
}
