/*
 * Opens MainActivity while logged out against the stub server and checks what the home tab shows
 * and where its taps lead. recommended() collects the text of one view id from each row in
 * ll_change_list, so rows of another kind are skipped and an empty list means that kind is not
 * shown. Some tests read or change the stub's experts table to predict which batch comes next or
 * to force a kind to be skipped.
 */
package com.fentavik.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.InformationCenterActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.NoticeActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.hall.AllActionActivity;
import com.fentavik.activity.offline.OfflineListActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: notices, the recommended records and their batches, the industry grid and the
 * shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.logOut();
    }

    private static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        return main;
    }

    /** The texts of the recommended rows' views with the id. */
    private static List<String> recommended(MainActivity main, int id) {
        ViewGroup list = (ViewGroup) main.findViewById(R.id.ll_change_list);
        List<String> texts = new ArrayList<>();
        // Rows without the view are skipped, so the size counts only rows of the asked kind.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void homeShowsNoticesAndExpertsAndEachChangeBringsTheNextBatch() {
        MainActivity main = openHome();
        assertTrue(Screens.visibleText(main).contains("公告\n关于举办2024海峡两岸技术转移对接会的通知\n平台系统升级维护公告\n"));
        JsonArray experts = server.table("experts");
        List<String> first = recommended(main, R.id.tv_experts_list_name);
        assertEquals(2, first.size());
        // Finds where the first expert shown sits in the table, so that the next expert batch can
        // be predicted.
        int at = 0;
        while (!experts.get(at).getAsJsonObject().get("showName").getAsString().equals(first.get(0))) {
            at++;
        }

        // Each change shows the next kind: results, colleges, then experts again, the next two.
        Screens.tap(main, "换一批");
        assertEquals(2, recommended(main, R.id.tv_achievements_title).size());
        Screens.tap(main, "换一批");
        assertEquals(2, recommended(main, R.id.tv_college_name).size());
        Screens.tap(main, "换一批");
        List<String> next = recommended(main, R.id.tv_experts_list_name);
        for (int i = 0; i < 2; i++) {
            // The next experts are at at+2 and at+3 modulo the table size, so with 5 experts and
            // at = 4 they are indices 1 and 2.
            assertEquals(experts.get((at + 2 + i) % experts.size()).getAsJsonObject().get("showName").getAsString(), next.get(i));
        }
    }

    @Test
    public void aRecommendedRecordOpensItsDetail() {
        MainActivity main = openHome();
        // Taps until colleges show, since the cycle starts with experts.
        while (recommended(main, R.id.tv_college_name).isEmpty()) {
            Screens.tap(main, "换一批");
        }
        String college = recommended(main, R.id.tv_college_name).get(0);
        Screens.tap(main, college);
        Activity detail = Screens.follow(main);
        assertEquals("com.fentavik.activity.CollegeDetailActivity", detail.getClass().getName());
        assertTrue(Screens.visibleText(detail).contains(college));
    }

    @Test
    public void aKindWithNothingToShowIsPassedOver() {
        JsonArray experts = server.table("experts");
        // The table is shared, so a deep copy is kept and restored in finally even if an assertion
        // fails.
        JsonArray saved = experts.deepCopy();
        while (experts.size() > 0) {
            experts.remove(0);
        }
        try {
            MainActivity main = openHome();
            assertTrue(recommended(main, R.id.tv_experts_list_name).isEmpty());
            // With no experts to show, the results kind is shown first.
            assertEquals(2, recommended(main, R.id.tv_achievements_title).size());
        } finally {
            experts.addAll(saved);
        }
    }

    @Test
    public void anIndustryOpensTheResourceTabFilteredByIt() {
        MainActivity main = openHome();
        Screens.tap(main, "电子信息");
        // Tapping an industry switches the pager to the resource tab and sets that tab's filter
        // label.
        assertEquals(MainActivity.TAB_RES, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals("电子信息", ((TextView) main.findViewById(R.id.tv_industry_type)).getText().toString());
    }

    @Test
    public void theNoticeMarqueeOpensTheNoticesWhichOpenTheirPage() {
        MainActivity main = openHome();
        main.findViewById(R.id.marquee_notification).performClick();
        Activity notices = Screens.follow(main);
        assertTrue(notices instanceof NoticeActivity);
        String text = Screens.visibleText(notices);
        assertTrue(text, text.contains("关于举办2024海峡两岸技术转移对接会的通知\n福建省科学技术厅\n平台系统升级维护公告\n"));
        // The policy entry is not listed among the notices.
        assertFalse(text.contains("福建省促进科技成果转化条例"));

        Screens.tap(notices, "平台系统升级维护公告");
        Activity detail = Screens.follow(notices);
        assertTrue(detail instanceof InformationDetailActivity);
        // The notice page loads the notice's URL into its WebView.
        assertEquals("http://www.site.example/news/7302",
                shadowOf((WebView) detail.findViewById(R.id.wv_information_detail)).getLastLoadedUrl());
        // Only a policy can be kept as a favourite.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_title_bar_right_btn1).getVisibility());
    }

    @Test
    public void shortcutsOpenTheInformationCentreTabsAndTheActivityLists() {
        MainActivity main = openHome();
        String[] entries = {"服务动态", "政策文件", "科技资讯"};
        // Each shortcut's position is the tab index passed as the int extra, 0 to 2.
        for (int tab = 0; tab < entries.length; tab++) {
            Screens.tap(main, entries[tab]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(InformationCenterActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("com.fentavik.int", -1));
        }
        Screens.tap(main, "线下活动");
        assertEquals(OfflineListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screens.tap(main, "网上展会");
        Activity fairs = Screens.follow(main);
        assertTrue(fairs instanceof AllActionActivity);
        String text = Screens.visibleText(fairs);
        assertTrue(text, text.contains("2024海峡两岸技术转移对接会\n2024-11-18至2024-11-20\n福建省科学技术厅"));
        assertTrue(text, text.contains("报名中"));
        // A fair under way gets the large banner with only its name.
        assertNotNull(fairs.findViewById(R.id.rl_item));
        assertTrue(text, text.contains("福州智能制造成果展"));

        Screens.tap(fairs, "2024海峡两岸技术转移对接会");
        Intent intent = shadowOf(fairs).getNextStartedActivity();
        assertEquals(FairDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The fair id is passed as a string extra.
        assertEquals("101", intent.getStringExtra("com.fentavik.fairId"));
    }
}
