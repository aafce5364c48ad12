/*
 * Drives the information centre against the stub server. It opens the centre on a tab index and
 * reads only the text of the pager page now showing, to check which items each tab lists. A
 * logged-in run then follows one policy into its detail screen, saves it as a favourite, reopens
 * it and unsaves it. Each step is checked against the local collect database and the title-bar
 * icon. A logged-out run checks that the same favourite button starts the login screen instead.
 */
package com.fentavik.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.webkit.WebView;

import com.fentavik.R;
import com.fentavik.activity.InformationCenterActivity;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The information centre's tabs, a news item's page and the favourite of a policy.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Before
    public void setUp() {
        // Every test starts from a freshly started stub server and a logged-out session, so a
        // login in one test does not carry into the next.
        StubServer.start();
        Screens.logOut();
    }

    /** The centre as the home tab's shortcut opens it, on the tab the shortcut names. */
    private static InformationCenterActivity openCentre(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationCenterActivity.class);
        // The starting tab travels as the int extra "com.fentavik.int". Both tests pass 1 and
        // expect the policy titles on the first page they read.
        intent.putExtra("com.fentavik.int", tab);
        InformationCenterActivity centre = Robolectric.buildActivity(InformationCenterActivity.class, intent).setup().get();
        // Settling after setup lets the pages finish loading from the stub server before the
        // caller reads any text.
        Screens.settle();
        return centre;
    }

    /** The text of the tab's page showing now. */
    private static String page(Activity centre) {
        ViewPager pager = (ViewPager) centre.findViewById(R.id.vp_information_centre);
        // The fragment is fetched through the adapter at the pager's current position, and only
        // its view is read, so titles on other tabs' pages cannot satisfy an assertion.
        return Screens.visibleText(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
    }

    private static List<CollectItem> favourites() {
        // Rows are filtered on type "5", user "u1001" and typeId "7101". u1001 is the user logged
        // in by the first test, and 7101 is the id in the detail page's URL, so only that one
        // saved policy is counted.
        return new CollectDatabase(RuntimeEnvironment.getApplication()).query(null, "type=? and userId =? and typeId=?",
                new String[]{"5", "u1001", "7101"}, null, null, null, null);
    }

    @Test
    public void tabsShowTheirKindAndAPolicyIsSavedAndUnsavedAsFavourite() {
        Screens.logIn("13800000001", "abc123", 1);
        InformationCenterActivity centre = openCentre(1);
        String text = page(centre);
        // Passing the page text as the message prints the whole page when the check fails. The
        // newline-joined string pins each title directly above its source, in list order.
        assertTrue(text, text.contains("福建省促进科技成果转化条例\n福建省人大常委会\n关于支持新型研发机构发展的若干措施\n"));
        assertFalse(text.contains("省技术转移中心开通线上对接服务"));
        Screens.tap(centre, "科技资讯");
        assertTrue(page(centre).contains("我省科研团队攻克锂电池隔膜关键技术\n福建日报\n"));
        Screens.tap(centre, "服务动态");
        // startsWith pins the service tab's first item as well as its presence.
        assertTrue(page(centre).startsWith("省技术转移中心开通线上对接服务\n福建省技术转移中心\n科技服务券申领工作开始\n"));

        Screens.tap(centre, "政策文件");
        Screens.tap(centre, "福建省促进科技成果转化条例");
        // follow turns the centre's last started intent into a running activity, so the detail
        // page's buttons can be clicked.
        Activity detail = Screens.follow(centre);
        assertEquals("http://www.site.example/news/7101",
                shadowOf((WebView) detail.findViewById(R.id.wv_information_detail)).getLastLoadedUrl());
        detail.findViewById(R.id.iv_title_bar_right_btn1).performClick();
        // Saving answers asynchronously, so the database is read only after the success toast has
        // appeared.
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites().size());
        assertTrue(favourites().get(0).content.contains("\"title\":\"福建省促进科技成果转化条例\""));

        // Opened again, the page shows the policy saved, and unsaves it.
        Screens.tap(centre, "福建省促进科技成果转化条例");
        Activity again = Screens.follow(centre);
        ImageView saved = (ImageView) again.findViewById(R.id.iv_title_bar_right_btn1);
        // The reopened page learns the saved state after it opens, so the test waits for the
        // selected drawable before clicking.
        Screens.waitFor(() -> shadowOf(saved.getDrawable()).getCreatedFromResId() == R.drawable.collection_selected);
        saved.performClick();
        Screens.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().isEmpty());
        // The same ImageView falls back to the plain collection drawable once the favourite row is
        // gone.
        assertEquals(R.drawable.collection, shadowOf(saved.getDrawable()).getCreatedFromResId());

        // The search icon of the centre opens the search.
        centre.findViewById(R.id.iv_title_bar_right_btn1).performClick();
        // The centre's title-bar button has the same id as the detail page's favourite button, but
        // here it starts the search screen.
        assertEquals(SearchActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFavouriteWithoutLogInAsksToLogIn() {
        // No login here, so the session is the logged-out one left by setUp.
        InformationCenterActivity centre = openCentre(1);
        Screens.tap(centre, "福建省促进科技成果转化条例");
        Activity detail = Screens.follow(centre);
        detail.findViewById(R.id.iv_title_bar_right_btn1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
