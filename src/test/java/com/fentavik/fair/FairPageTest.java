/*
 * Follows a visitor from the local fairs list into one fair's page. From the page's script
 * callback it then goes to the fair's demand list, one demand, and a chat with that demand's
 * publisher. Along the way it checks the page's organiser and dates, that sign-up is hidden while
 * the fair is on, and that the favourite button writes a kind-4 row for u1001 to the local store,
 * holding the fair summary as JSON.
 */
package com.fentavik.fair;

import android.app.Activity;
import android.webkit.WebView;

import com.fentavik.R;
import com.fentavik.activity.action.ActionProjectListActivity;
import com.fentavik.activity.action.ActionRequireDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.city.LocalFairActivity;
import com.fentavik.myInterface.FairDetailH5Interface;
import com.fentavik.stubserver.Screens;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.google.gson.Gson;
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.fentavik.stubserver.StubServer;
import com.hyphenate.chatuidemo.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FairPageTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    @Test
    public void aLocalFairOpensItsPageWhoseScriptOpensItsDemandsAndADemandsPage() {
        Activity local = Robolectric.buildActivity(LocalFairActivity.class).setup().get();
        // The local fairs list must show both fairs of the stub data before one is opened.
        Screens.settle();
        String list = Screens.visibleText(local);
        assertTrue(list, list.contains("2024海峡两岸技术转移对接会"));
        assertTrue(list, list.contains("福州智能制造成果展"));

        Screens.tap(local, "福州智能制造成果展");
        Activity page = Screens.follow(local);
        assertTrue(page instanceof FairDetailActivity);
        String text = Screens.visibleText(page);
        assertTrue(text, text.contains("福州市科学技术局"));
        assertTrue(text, text.contains("2024-10-08至2024-10-30"));
        // Registration is closed while the fair is on.
        assertFalse(text, text.contains(page.getString(R.string.fair_detail_sign_up)));
        // The favourite is kept locally as the summary the favourites list shows (kind 4).
        page.findViewById(R.id.iv_title_bar_right_btn1).performClick();
        // The store is read straight after the tap, without polling.
        List<CollectItem> saved = new CollectDatabase(page).query(null, "type=? and userId=?", new String[]{"4", "u1001"}, null, null, null, null);
        assertEquals(1, saved.size());
        // The stored content parses back into FairAbsInfoNew, whose eName is the fair's name.
        assertEquals("福州智能制造成果展", new Gson().fromJson(saved.get(0).content, FairAbsInfoNew.class).eName);
        // The favourite button is tapped a second time; this test does not check what that does to
        // the store.
        page.findViewById(R.id.iv_title_bar_right_btn1).performClick();
        WebView web = (WebView) page.findViewById(R.id.wv_com_webview);
        // The page address carries fair 102 and the logged-in user's id.
        assertEquals("http://www.site.example/bbs/apppage/exhDetail/?eId=102&userId=u1001", shadowOf(web).getLastLoadedUrl());

        ((FairDetailH5Interface) shadowOf(web).getJavascriptInterface("keyiJs")).exhDemandList("");
        // The page's keyiJs interface, called with an empty string as its script would, opens the
        // fair's demand list.
        Activity demands = Screens.follow(page);
        assertTrue(demands instanceof ActionProjectListActivity);
        text = Screens.visibleText(demands);
        assertTrue(text, text.contains("注塑车间自动化改造"));
        // A demand row shows its province and city separated by a space.
        assertTrue(text, text.contains("福建省 福州市"));

        Screens.tap(demands, "设备能耗在线监测方案");
        Activity demand = Screens.follow(demands);
        assertTrue(demand instanceof ActionRequireDetailActivity);
        assertTrue(Screens.visibleText(demand).contains("莆田兴业纺织有限公司"));
        Screens.tap(demand, demand.getString(R.string.fair_talk));
        // The demand's talk button opens chat with the publisher's user id.
        Activity chat = Screens.follow(demand);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("3102", chat.getIntent().getStringExtra("userId"));
    }
}
