/*
 * Hosts two pages of MyOnlineImportantProjectFragment behind a tab strip. initViews finds the
 * indicator and the pager, then calls setupIndicator and setupViewPager. setupIndicator builds one
 * scaling title for each entry of the my_online_important_project_tab string array and binds the
 * strip to the pager. setupViewPager adds two fragments, in order, with "type" arguments 0 and 1.
 * A tab's index is used directly as the pager position, so the order of the string array has to
 * match the order of the fragments. Closing the screen also hides the soft keyboard.
 */
package com.fentavik.activity.onlineact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;
import com.fentavik.view.indicator.ViewPagerHelper;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.fragment.MyOnlineImportantProjectFragment;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOnlineImportantProjectActivity extends SideTransitionBaseActivity {
    /**
     * 页面切换Tab头
     */
    private MagicIndicator magicIndicator;

    /**
     * 切换页面
     */
    private NoScrollViewPager viewPager;

    /**
     * 切换页面Fragment
     */
    private MyOnlineImportantProjectFragment projectFragment;
    private MyOnlineImportantProjectFragment demandFragment;

    /**
     * 切换页面Tab标题列表
     */
    private String[] tabNames = new String[2];
    private List<String> tabTitles;

    /**
     * @brief 初始化页面控件
     */
    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);

        //设置ViewPager的Tab标题
        setupIndicator();
        setupViewPager();
    }

    /**
     * @brief 设置ViewPager的Tab标题
     */
    private void setupIndicator() {
        tabNames = getResources().getStringArray(R.array.my_online_important_project_tab);
        // tabNames starts as an empty two-slot array and is replaced here. tabTitles is a
        // fixed-size list backed by that array, and getCount and getTitleView read from it.
        tabTitles = Arrays.asList(tabNames);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while tabTitles is unset, so the navigator builds no titles in that
                // case.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // The underline is 1dp tall and uses the theme color. It accelerates at its start
                // edge and decelerates at its end edge as it moves between tabs.
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 1.0F));
                indicator.setColors(getResources().getColor(R.color.theme_color));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView
                        (context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color
                        .content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                // A title click jumps the pager straight to the matching position. Index 0 shows
                // the type 0 fragment and index 1 shows the type 1 fragment.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

                return simplePagerTitleView;
            }
        });

        //Tab之间的分割间隔
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is a blank ColorDrawable. Only its intrinsic width matters: a 20dp gap
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(MyOnlineImportantProjectActivity.this, 20.0F);
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * @brief 设置ViewPager
     */
    private void setupViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        projectFragment = new MyOnlineImportantProjectFragment();
        projectFragment.setArguments(bundle);

        // A fresh Bundle is needed because setArguments keeps the Bundle it is given. Writing type
        // 1 into the first Bundle would also change projectFragment's arguments.
        bundle = new Bundle();
        bundle.putInt("type", 1);
        demandFragment = new MyOnlineImportantProjectFragment();
        demandFragment.setArguments(bundle);

        fragmentList.add(projectFragment);
        fragmentList.add(demandFragment);

        ActionFragmentAdapter adapter = new ActionFragmentAdapter(getSupportFragmentManager(),
                fragmentList);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments alive whichever page is showing.
        viewPager.setOffscreenPageLimit(1);

        //设置第一页为选中状态
        viewPager.setCurrentItem(0);
    }

    /**
     * @brief 收起软键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not exactly
        // SOFT_INPUT_STATE_HIDDEN and a focused view with a window token exists. Otherwise nothing
        // happens.
        int mode = getWindow().getAttributes().softInputMode;
        if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void finish() {
        // super.finish runs first and the keyboard is hidden after it.
        super.finish();
        //收起输入法
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs after the layout is set because it looks up magic_indicator and viewpager
        // in that layout.
        setContentViewWithTitleAndBack("重点项目关注及推荐", R.layout.my_online_important_project_activity_layout, false,
                0);
        initViews();
    }
}
