/*
 * Robolectric tests cover the four lists on the resource tab of MainActivity (results, colleges,
 * experts and demands) against the stub server's seed. setUp builds MainActivity, switches to the
 * resource tab and deep-copies the results table, which tearDown restores in place because one
 * test appends rows to it. Helpers find a list fragment by class, read its visible text and pick a
 * filter entry by its label. The assertions compare the newline-joined visible text, so both row
 * order and field order inside a row matter.
 */
package com.fentavik.res;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.fragment.AchievementListFragment;
import com.fentavik.fragment.ResCollegeFragment;
import com.fentavik.fragment.ResDemandFragment;
import com.fentavik.fragment.ResExpertFragment;
import com.fentavik.stubserver.Screens;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource tab: the four lists show the server's records, page on and narrow by their filters.
 */
@RunWith(RobolectricTestRunner.class)
public class ResListsTest {
    private StubServer server;
    private JsonArray results;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Only results is snapshotted, since it is the only table a test here changes.
        results = server.table("results").deepCopy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.wait(Duration.ofMillis(100));
        main.findViewById(R.id.tv_main_tab_res).performClick();
        Screens.wait(Duration.ofMillis(100));
    }

    @After
    public void tearDown() {
        JsonArray table = server.table("results");
        // Emptied and refilled in place, keeping the same JsonArray the server handed out.
        while (table.size() > 0) {
            table.remove(0);
        }
        table.addAll(results);
    }

    private static Fragment page(MainActivity main, Class<? extends Fragment> kind) {
        // Returns the first fragment of the class among the fragment manager's fragments, and
        // fails with an AssertionError when that kind of list has not been added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The shown text of the list page of that kind. */
    static String rows(MainActivity main, Class<? extends Fragment> kind) {
        // Text of the fragment's own view only, so the filter bar and other tabs are left out.
        return Screens.visibleText(page(main, kind).getView());
    }

    /** Opens the filter's popup and picks the named entry. */
    static void pick(MainActivity main, int filterId, String name) {
        main.findViewById(filterId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_single_gridview);
        // Every adapter item equal to the name is clicked; if none matches, nothing is clicked and
        // the popup stays open, which fails the check below.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        Screens.wait(Duration.ofMillis(100));
        // Picking an entry must close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void resultsNarrowByIndustryPatentTypeAndMaturity() {
        String shown = rows(main, AchievementListFragment.class);
        // Fields of a result row come in the order title, patent type, maturity, province, city,
        // and then the next row's title follows.
        assertTrue(shown, shown.startsWith("低功耗物联网传感节点\n发明专利\n通过小试\n福建省\n福州市\n石墨烯导热膜制备工艺"));

        pick(main, R.id.tv_industry_type, "新型材料");
        shown = rows(main, AchievementListFragment.class);
        assertTrue(shown.contains("石墨烯导热膜制备工艺"));
        assertFalse(shown.contains("低功耗物联网传感节点"));

        // Industry goes back to 不限 first, since filters stack and the new one would otherwise be
        // narrowed further.
        pick(main, R.id.tv_industry_type, "不限");
        pick(main, R.id.tv_patent_type, "发明专利");
        pick(main, R.id.tv_maturity, "正在研发");
        shown = rows(main, AchievementListFragment.class);
        // 没有更多了 right after the only row shows that this combination leaves one result and no
        // further page.
        assertTrue(shown, shown.startsWith("抗肿瘤中药提取物\n发明专利\n正在研发\n福建省\n厦门市\n没有更多了"));
    }

    @Test
    public void thePatentGroupsListTheirPatentTypes() {
        pick(main, R.id.tv_patent_type, "专利");
        String shown = rows(main, AchievementListFragment.class);
        assertTrue(shown, shown.contains("低功耗物联网传感节点") && shown.contains("石墨烯导热膜制备工艺")
                && shown.contains("抗肿瘤中药提取物") && !shown.contains("茶园病虫害智能监测系统"));

        pick(main, R.id.tv_patent_type, "非专利");
        shown = rows(main, AchievementListFragment.class);
        assertTrue(shown, shown.startsWith("茶园病虫害智能监测系统\n软件著作权\n"));
        assertFalse(shown, shown.contains("专利"));
    }

    @Test
    public void reachingTheEndOfTheResultsLoadsTheNextPage() {
        // Adds twelve bare results with ids 9001 to 9012, holding only id and title.
        for (int i = 1; i <= 12; i++) {
            JsonObject result = new JsonObject();
            result.addProperty("id", String.valueOf(9000 + i));
            result.addProperty("title", "测试成果" + i);
            server.table("results").add(result);
        }
        // Clicking the tab again and picking 不限 fetches the list again, so it includes the
        // appended rows.
        main.findViewById(R.id.tv_achievements).performClick();
        pick(main, R.id.tv_industry_type, "不限");
        // The last added row is not on the first page.
        assertFalse(rows(main, AchievementListFragment.class).contains("测试成果12"));

        // The end of the first page asks for the second, whose end is then in reach.
        for (int i = 0; i < 2; i++) {
            ((MyRefreshRecyclerView) page(main, AchievementListFragment.class).getView().findViewById(R.id.rv_com_recyclerview))
                    .getAnimRFRecyclerView().scrollBy(0, 100000);
            // Two scrolls to the end: the first loads the second page, and the second brings that
            // page's end into reach.
            Screens.wait(Duration.ofMillis(100));
        }
        String shown = rows(main, AchievementListFragment.class);
        // The list ends with the last added row followed by the no-more footer.
        assertTrue(shown, shown.endsWith("测试成果12\n没有更多了\n"));
    }

    @Test
    public void collegesExpertsAndDemandsListTheirKindAndNarrowByTheirFilters() {
        main.findViewById(R.id.tv_college).performClick();
        Screens.wait(Duration.ofMillis(100));
        String shown = rows(main, ResCollegeFragment.class);
        // 福州大学 has two results, two experts and two labs in the seed.
        assertTrue(shown, shown.startsWith("福州大学\n电子信息、材料科学\n福建省\n福州市\n2\n2\n2\n"));
        pick(main, R.id.tv_industry_type, "医药与医疗");
        shown = rows(main, ResCollegeFragment.class);
        assertTrue(shown.contains("厦门大学") && !shown.contains("福州大学"));

        main.findViewById(R.id.tv_expert).performClick();
        Screens.wait(Duration.ofMillis(100));
        shown = rows(main, ResExpertFragment.class);
        assertTrue(shown, shown.contains("王建华") && !shown.contains("张丽华"));
        pick(main, R.id.tv_expert_type, "咨询专家");
        shown = rows(main, ResExpertFragment.class);
        assertTrue(shown.contains("张丽华") && shown.contains("刘海涛") && !shown.contains("王建华"));
        // The industry filter is hidden on the expert list and shown again on the demand list
        // below.
        assertFalse(main.findViewById(R.id.ll_industry_type).isShown());

        main.findViewById(R.id.tv_requirement).performClick();
        Screens.wait(Duration.ofMillis(100));
        assertTrue(main.findViewById(R.id.ll_industry_type).isShown());
        shown = rows(main, ResDemandFragment.class);
        assertTrue(shown, shown.contains("寻求高效印染污水处理技术\n福建省 厦门市\n¥50万\n"));
        // A demand with a price shows it in 万, and this one shows 面议 instead.
        assertTrue(shown.contains("智能装备产线项目寻求投资\n福建省 厦门市\n面议\n"));
        pick(main, R.id.tv_industry_type, "新能源");
        assertTrue(rows(main, ResDemandFragment.class).startsWith("求购锂电池隔膜专利\n福建省 宁德市\n¥100万\n没有更多了"));
    }

    @Test
    public void anIndustryPickedOnTheHomeTabOpensTheResultsOfThatIndustry() {
        main.findViewById(R.id.tv_main_tab_home).performClick();
        // The broadcast carries an industry id from the home tab; the assertions tie id 457 to the
        // 医药与医疗 label and switch the selected tab to resources.
        main.sendBroadcast(new Intent("action.key.tab.change").putExtra("industryId", "457"));
        Screens.wait(Duration.ofMillis(100));
        assertTrue(main.findViewById(R.id.tv_main_tab_res).isSelected());
        assertEquals("医药与医疗", ((TextView) main.findViewById(R.id.tv_industry_type)).getText().toString());
        String shown = rows(main, AchievementListFragment.class);
        assertTrue(shown.contains("抗肿瘤中药提取物") && !shown.contains("低功耗物联网传感节点"));
    }

    @Test
    public void aMainScreenRecreatedFromItsStateStillOpensTheResultsOfAHomeIndustry() {
        // A separate MainActivity is built here, so the screen from setUp plays no part.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.wait(Duration.ofMillis(100));
        // recreate destroys the activity and builds a new one from its saved state; the broadcast
        // must still reach the new instance and set its filter.
        MainActivity recreated = controller.recreate().get();
        Screens.wait(Duration.ofMillis(100));
        recreated.sendBroadcast(new Intent("action.key.tab.change").putExtra("industryId", "457"));
        Screens.wait(Duration.ofMillis(100));
        assertEquals("医药与医疗", ((TextView) recreated.findViewById(R.id.tv_industry_type)).getText().toString());
    }
}
