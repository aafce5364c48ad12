/*
 * Drives the city screens under Robolectric against the stub server with a logged-in user: the
 * local notices list, the service mall's entries, and the web page one mall service opens. Each
 * test builds its screen through start, which settles pending work so the test can then read
 * visible text or tap rows. A tap that leaves a screen is checked in one of two ways: by reading
 * the intent the shadow recorded, or by starting the next screen with Screens.follow when that
 * screen's own views must be read.
 */
package com.fentavik.city;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.activity.city.LocalNotificationActivity;
import com.fentavik.activity.city.ServiceMallActivity;
import com.fentavik.activity.hall.TecDetailActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices, the service mall and the web page the mall's entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListsTest {

    /**
     * Runs before each test, so each one begins with the stub server started and the same user
     * logged in. The logged-out test undoes the log-in itself.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
        Screens.allowClicks();
    }

    /**
     * Builds the activity through its full setup lifecycle and then settles, so whatever the
     * screen loads on creation has reached its views before the caller reads them. The activity is
     * returned even when it is already finishing.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Screens.settle();
        return activity;
    }

    /** Clicks the row that shows the text, as a finger on it would. */
    private static void clickRow(Activity activity, String text) {
        // The found view is usually a text label with no listener of its own, so the loop walks up
        // the parents to the first one that has a listener, which is the row. The loop has no
        // other stop, so the text must lie inside a clickable row.
        View view = Screens.find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void noticesListInTimeOrderAndOpenTheirArticle() {
        Activity notices = start(LocalNotificationActivity.class);
        // The list opens at its newest notice, at the bottom, under a header of its time.
        String text = Screens.visibleText(notices);
        // The whole visible text must end with the newest notice's block: its time header, title,
        // summary and detail link, each on its own line, with the trailing newline.
        assertTrue(text, text.endsWith("2024-03-28 08:00\n清明节假期办事大厅服务时间安排\n4月4日至6日暂停线下服务，线上服务照常。\n查看详情\n"));
        // An older notice sits above the newest one, so the list runs from oldest at the top to
        // newest at the bottom.
        assertTrue(text, text.indexOf("关于征集企业技术需求的通知") < text.indexOf("清明节假期办事大厅服务时间安排"));

        clickRow(notices, "关于征集企业技术需求的通知");
        // The article screen is not started; the test only reads the recorded intent, which
        // carries the article id as a string extra.
        Intent intent = shadowOf(notices).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9002", intent.getStringExtra("com.fentavik.articleid"));
    }

    @Test
    public void noticesCloseForALoggedOutUser() {
        Screens.logOut();
        // With no user logged in, setting up the notices screen makes it finish at once.
        assertTrue(start(LocalNotificationActivity.class).isFinishing());
    }

    @Test
    public void theServiceMallListsItsEntriesAndOpensOne() {
        Activity mall = start(ServiceMallActivity.class);
        // Each mall entry shows its title followed by type, maturity and trade-method labels, with
        // each label and each value on its own line.
        assertTrue(Screens.visibleText(mall).contains("茶叶智能分拣设备实用新型专利许可\n类型：\n实用新型\n成熟度：\n小试阶段\n交易方式：\n许可"));

        clickRow(mall, "一种高效海水淡化膜组件专利转让");
        // Unlike the notices test, this starts the screen the click asked for, so that its title
        // bar can be read.
        Activity entry = Screens.follow(mall);
        assertTrue(entry instanceof TecDetailActivity);
        assertEquals("一种高效海水淡化膜组件专利转让", ((TextView) entry.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    @Test
    public void aMallServiceOpensItsWebPageWithTheConsultBar() {
        Activity mall = start(ServiceMallActivity.class);
        // The patent-apply service opens the web screen with a fixed page address and the
        // service's own title.
        mall.findViewById(R.id.ll_service_mall_patent_apply).performClick();
        Activity web = Screens.follow(mall);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://www.mall.example/bbs/html/zhuanli/patent.html",
                shadowOf((WebView) web.findViewById(R.id.wv_com_webview)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.patent_apply), ((TextView) web.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_bottom).getVisibility());

        web.findViewById(R.id.talkBtn).performClick();
        // The consult button in the bottom bar starts ServerActivity; only the recorded intent is
        // checked.
        assertEquals(ServerActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // Started on its own, without the intent a mall service gives it, the web screen finishes
        // at once.
        assertTrue(start(WebViewActivity.class).isFinishing());
    }
}
