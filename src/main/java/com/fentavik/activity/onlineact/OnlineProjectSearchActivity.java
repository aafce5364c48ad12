/*
 * A search screen with the same two tabs, projects and demands, where a typed keyword is run
 * against the fragment of the chosen tab. The caller's "type" extra picks the starting tab. The
 * keyboard's search action stores the trimmed keyword and searches the current tab. Tapping a tab
 * title also goes through doSearch, so switching tabs runs the stored keyword on the new tab.
 * lastKeywords remembers the last keyword sent to each tab, and a tab is searched again only when
 * the keyword has changed.
 */
package com.fentavik.activity.onlineact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentavik.utils.ToastUtils;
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
import java.util.HashMap;
import java.util.List;

/**
 * 搜索
 */
public class OnlineProjectSearchActivity extends SideTransitionBaseActivity {

    /**
     * These are the keys for lastKeywords, one per tab.
     */
    private static String KEY_PROJECT = "project";

    private static String KEY_DEMAND = "demand";

    // 搜索词
    private String keyword = "";

    // 指标器
    private MagicIndicator magicIndicator;

    // viewpager
    private NoScrollViewPager viewPager;

    // 搜索框
    private EditText searchInput;

    // 标签数组
    private String[] tabTitles = new String[2];
    // 标签集合
    private List<String> titleList;

    // 项目
    private OnlineProjectListFragment projectFragment;

    // 需求
    private OnlineProjectListFragment demandFragment;

    // 进入时选中的标签。0 项目；1 需求
    private int initialType = 0;

    // 各标签上次搜索的关键字
    private HashMap<String, String> lastKeywords = new HashMap<String, String>();

    private boolean pendingSearch = true;

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_content);

        findViewById(R.id.cancel).setOnClickListener(v -> finish());

        // The empty-state view stays shown until the first search action hides it.
        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        initIndicator();
        initPager();

        // Only the keyboard's search action is handled and consumed. Other actions return false
        // and keep their default behaviour.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {

            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 隐藏软键盘
                hideKeyboard();
                // The empty view is hidden even when the keyword turns out to be empty.
                findViewById(R.id.ll_empty).setVisibility(View.GONE);

                // 搜索内容
                keyword = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // 开始搜索
                    doSearch(viewPager.getCurrentItem());
                } else {
                    ToastUtils.showToast(getString(R.string.please_input_search_content));
                }
                result = true;
            }
            return result;
        });
    }

    /**
     * 初始化指标器
     */
    private void initIndicator() {
        tabTitles = getResources().getStringArray(R.array.online_project_tab);
        titleList = Arrays.asList(tabTitles);

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // Here the indicator line is 1 dp high, unlike the 0 dp line on the list screen.
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 1f));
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
                // A title click runs a search instead of only switching pages, so the new tab
                // shows results for the current keyword.
                titleView.setOnClickListener(v -> doSearch(index));
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The gap between titles here is 20 dp, twice the spacing on the
                // list screen.
                return ScreenUtils.dpToPx(OnlineProjectSearchActivity.this, 20f);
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
        projectBundle.putInt("type", 0);
        projectFragment = new OnlineProjectListFragment();
        projectFragment.setArguments(projectBundle);

        Bundle demandBundle = new Bundle();
        demandBundle.putInt("type", 1);
        demandFragment = new OnlineProjectListFragment();
        demandFragment.setArguments(demandBundle);

        items.add(projectFragment);
        items.add(demandFragment);

        ActionFragmentAdapter pagerAdapter = new ActionFragmentAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // setCurrentItem comes after setAdapter, so the starting tab from the extra can be
        // selected.
        viewPager.setCurrentItem(initialType);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {

        // Hiding is skipped when the window's soft input mode is exactly the hidden state, and
        // also when no focused view holds a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 开始搜索
     *
     * @param type 0: 项目标签；1: 需求标签
     */
    public void doSearch(int type) {
        // Example: searching "abc" on tab 0 and then tapping tab 1 searches demands for "abc".
        // Going back to tab 0 sends no new request, because lastKeywords already holds "abc" under
        // the project key. A tab with no entry yet is always searched, since keyword is never null
        // and equals(null) is false.
        switch (type) {
            case 0:
                viewPager.setCurrentItem(0);
                if (!keyword.equals(lastKeywords.get(KEY_PROJECT))) {
                    lastKeywords.put(KEY_PROJECT, keyword);
                    projectFragment.search(keyword);
                }
                break;
            case 1:
                viewPager.setCurrentItem(1);
                if (!keyword.equals(lastKeywords.get(KEY_DEMAND))) {
                    lastKeywords.put(KEY_DEMAND, keyword);
                    demandFragment.search(keyword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {

        super.finish();
        // The keyboard is dismissed whenever the screen closes, including through the cancel
        // button.
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "type" is absent, so the project tab is the default.
            initialType = bundle.getInt("type");
            setContentView(R.layout.online_project_search_activity_layout);
            initViews();
        } else {
            // Without extras the screen closes without building its views.
            finish();
        }
    }
}
