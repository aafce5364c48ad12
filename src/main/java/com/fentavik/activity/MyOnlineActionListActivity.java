/*
 * Two-tab screen: a row of tab titles sits above a view pager, and tapping a title switches to the
 * page at the same index. onCreate sets the layout and then initViews, which finds the views,
 * builds the title row in initIndicator and fills the pager in initPager. The title texts come
 * from a string array resource, while the pager always holds two fragments in a fixed order.
 * ViewPagerHelper.bind ties the title row to the pager, so the two share the current page index.
 * The pager is switched to no-scroll mode before any page is attached.
 */
package com.fentavik.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.ViewPagerHelper;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;
import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.fragment.MyActionKindListFragment;
import com.fentavik.fragment.MyOnlineActListFragment;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOnlineActionListActivity extends SideTransitionBaseActivity {

    private MagicIndicator indicator;
    private NoScrollViewPager viewPager;

    /**
     * The two-element array is only a starting value; initIndicator replaces it with the resource
     * array, so the tab count follows that resource.
     */
    private String[] tabNames = new String[2];
    private List<String> tabTitles;

    private MyActionKindListFragment actionKindFragment;
    private MyOnlineActListFragment onlineActFragment;

    private void initViews() {
        // The back control closes the screen with no result.
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        // initIndicator must run after viewPager is assigned, because the title click listeners
        // and the bind call both use it.
        initIndicator();
        initPager();
    }

    private void initIndicator() {
        tabNames = MyOnlineActionListActivity.this.getResources().getStringArray(R.array.my_online_action_tab);
        // A fixed-size list backed by tabNames; the adapter below reads its size and items by
        // index.
        tabTitles = Arrays.asList(tabNames);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                linePagerIndicator.setLineHeight(ScreenUtils.dpToPx(context, 0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int position) {
                // With two tabs the weights are 1 and 2, so the second title is weighted twice the
                // first.
                if (position == 0) {
                    return 1.0f;
                }
                return 2f;
            }
        });
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, not at the ends, so two titles
        // get exactly one gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A transparent divider whose only job is to add 15 dp of spacing between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(MyOnlineActionListActivity.this, 15);
            }
        });
        // Binding ties the title row to the pager's page changes, so the selected title follows
        // the current page.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initPager() {
        // List order fixes the page indices: 0 is the action kind list and 1 the online activity
        // list, matching the title order from the resource.
        ArrayList<Fragment> fragments = new ArrayList<>();
        actionKindFragment = new MyActionKindListFragment();
        onlineActFragment = new MyOnlineActListFragment();
        fragments.add(actionKindFragment);
        fragments.add(onlineActFragment);
        ActionFragmentAdapter actionPagerAdapter = new ActionFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(actionPagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 1 keeps one page on each side alive, so with two pages both fragments stay
        // created while switching.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(R.layout.my_online_action_list_activity_layout);
        initViews();
    }
}
