/*
 * Hosts two tabs, projects and demands. Each tab is an OnlineProjectListFragment, and the two are
 * told apart by a "type" argument of 0 or 1. initViews wires the back and search buttons, builds
 * the tab indicator, then fills the pager, and ViewPagerHelper keeps the indicator and the pager
 * selection in step. The search button opens the search page with the type of the tab currently
 * shown, so page 0 leads to project search and page 1 to demand search.
 */
package com.fentavik.activity.onlineact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.ViewPagerHelper;
import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.fragment.OnlineProjectListFragment;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Description: 线上活动-项目列表
 * </p>
 *
 */

public class OnlineProjectListActivity extends SideTransitionBaseActivity {

    // 指标器
    private MagicIndicator magicIndicator;

    // viewpager
    private NoScrollViewPager viewPager;

    // 标签数组
    private String[] tabTitles = new String[2];
    // 标签集合
    private List<String> titleList;

    // 项目
    private OnlineProjectListFragment projectFragment;

    // 需求
    private OnlineProjectListFragment demandFragment;

    /**
     * 打开搜索Activity
     *
     * @param type 0：开启项目搜索；1：开启需求搜索
     */
    private void openSearch(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, OnlineProjectSearchActivity.class);
        startActivity(intent);
    }

    private void initViews() {

        // The back button closes this screen directly.
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        // The indicator must exist before initPager, because ViewPagerHelper links it to the
        // pager.
        initIndicator();
        initPager();

        findViewById(R.id.ll_search).setOnClickListener(v -> {
            // Page 0 is the project fragment, which initPager adds first; any other page is the
            // demand fragment.
            if (viewPager.getCurrentItem() == 0) {
                // 开启项目搜索
                openSearch(0);
            } else {
                // 开启需求搜索
                openSearch(1);
            }
        });

    }

    /**
     * 初始化指标器
     */
    private void initIndicator() {
        // Tab titles come from a string array resource. Title i switches to page i, so their order
        // has to match the order in which initPager adds the fragments.
        tabTitles = getResources().getStringArray(R.array.online_project_tab);
        titleList = Arrays.asList(tabTitles);

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 if titleList was never set, and the navigator then builds no titles.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // The indicator line is 0 dp high, so the selected tab is marked by its title
                // color.
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 0f));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titleList.get(index));
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                // Clicking a title moves the pager to the same index, and the bound helper then
                // updates the indicator.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An empty ColorDrawable whose only role is to set the gap between titles: 10 dp,
        // converted to pixels.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(OnlineProjectListActivity.this, 10f);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 初始化控件
     */
    private void initPager() {
        ArrayList<Fragment> items = new ArrayList<Fragment>();
        Bundle projectBundle = new Bundle();
        // The "type" argument is the only thing that separates the two fragments: 0 for projects,
        // 1 for demands.
        projectBundle.putInt("type", 0);
        projectFragment = new OnlineProjectListFragment();
        projectFragment.setArguments(projectBundle);

        Bundle demandBundle = new Bundle();
        demandBundle.putInt("type", 1);
        demandFragment = new OnlineProjectListFragment();
        demandFragment.setArguments(demandBundle);

        // The order of adding sets the page order, with projects at 0 and demands at 1, which
        // matches the search-button mapping.
        items.add(projectFragment);
        items.add(demandFragment);

        ActionFragmentAdapter pagerAdapter = new ActionFragmentAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both fragments alive when switching between
        // them.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initViews can find its views.
        setContentView(R.layout.online_project_list_activity_layout);

        initViews();
    }

}
