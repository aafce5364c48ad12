/*
 * Runs searches on SearchActivity and reads each result kind's page. search() builds the screen,
 * focuses the edit text, types the keyword and fires IME_ACTION_SEARCH. page() taps a tab by its
 * title and reads that fragment's text. One index is used for the title in TABS, the pager
 * position and the adapter item, so TABS must follow the pager's order.
 */
package com.fentavik.home;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.SearchActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One keyword searched over results, experts, colleges, demands, fairs and policies.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Index order must match the pager's pages. page() asserts this for every tab it reads.
     */
    private static final String[] TABS = {"成果", "专家", "院校", "需求", "活动", "政策"};

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static SearchActivity search(String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.settle();
        // The edit text gets focus before the editor action is fired, as it would when the user
        // types.
        shadowOf(search).setCurrentFocus(search.searchEditText);
        search.searchEditText.setText(keyword);
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        return search;
    }

    /** The text of the kind's page after its tab is tapped. */
    private static String page(SearchActivity search, int tab) {
        Screens.tap(search, TABS[tab]);
        ViewPager pager = (ViewPager) search.findViewById(R.id.vp_search_viewpager);
        // This guards that tapping the title moved the pager to the same index. Otherwise
        // getItem(tab) could read a page that is not on screen.
        assertEquals(tab, pager.getCurrentItem());
        return Screens.visibleText(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView());
    }

    @Test
    public void eachKindShowsItsMatchesAndAResultOpensItsPage() {
        SearchActivity search = search("福州");
        // Each row pairs a title expected to match "福州" with one expected not to, for the tab at
        // the same index. For example, row 0 is checked on the tab "成果".
        String[][] found = {
                {"低功耗物联网传感节点", "石墨烯导热膜制备工艺"},
                {"王建华", "李秀英"},
                {"福建农林大学", "厦门大学"},
                {"果蔬保鲜技术咨询", "智能装备产线项目寻求投资"},
                {"福州智能制造成果展", "泉州农业科技成果展"},
                {"关于支持新型研发机构发展的若干措施", "福建省促进科技成果转化条例"}};
        for (int tab = 0; tab < TABS.length; tab++) {
            String text = page(search, tab);
            // The trailing newline makes the title match a whole line of the page, not just a
            // prefix of a longer one.
            assertTrue(TABS[tab] + ":\n" + text, text.contains(found[tab][0] + "\n"));
            assertFalse(TABS[tab] + ":\n" + text, text.contains(found[tab][1]));
        }

        Screens.tap(search, "关于支持新型研发机构发展的若干措施");
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped policy's intent carries id 7102 and type "policy". A missing id would read as
        // the default 0.
        assertEquals(7102, intent.getIntExtra("id", 0));
        assertEquals("policy", intent.getStringExtra("type"));
    }

    @Test
    public void aKeywordNothingMatchesFindsNothingAndABlankOneSearchesNothing() {
        SearchActivity search = search("量子计算");
        assertTrue(page(search, 0).contains("没有找到相关内容"));
        assertTrue(page(search, 3).contains("没有找到相关内容"));

        // Only spaces are typed: the pre-search image stays visible and the type tabs stay gone,
        // which shows no search was run.
        search = search("   ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_pre_img).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_type).getVisibility());
    }
}
