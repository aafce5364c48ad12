/*
 * Shows three tabbed pages, each a MyActionFragment given its kind through the actionType argument
 * (3, 4 and 5). initNavigator builds the tab strip from a string-array resource, with a sliding
 * underline and scaling titles. ViewPagerHelper.bind keeps the tabs and the pager in step, and
 * initFragments then fills the pager. Tab i maps to page i, so the resource array should hold
 * three titles in page order.
 */
package com.fentavik.activity.action;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.fragment.MyActionFragment;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;
import com.fentavik.view.indicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的活动列表
 */
public class MyActionKindListActivity extends SideTransitionBaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Replaced by the resource array in initNavigator, so this initial size has no effect.
     */
    private String[] titleArray = new String[3];
    /**
     * List view of titleArray that the navigator adapter uses for the tab count and the labels.
     */
    private List<String> titles;

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_action);
        viewPager = (ViewPager) findViewById(R.id.vp_my_action);
        initNavigator();
        initFragments();
    }

    /**
     * Each page gets its own argument Bundle; the order of adding fixes which tab shows which
     * actionType.
     */
    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        MyActionFragment fragment1 = new MyActionFragment();
        Bundle args1 = new Bundle();
        args1.putInt("actionType", 3);
        fragment1.setArguments(args1);

        fragments.add(fragment1);
        MyActionFragment fragment2 = new MyActionFragment();
        Bundle args2 = new Bundle();
        args2.putInt("actionType", 4);
        fragment2.setArguments(args2);
        fragments.add(fragment2);
        MyActionFragment fragment3 = new MyActionFragment();
        Bundle args3 = new Bundle();
        args3.putInt("actionType", 5);
        fragment3.setArguments(args3);
        fragments.add(fragment3);
        ActionFragmentAdapter adapter = new ActionFragmentAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 around any of three pages keeps all pages alive, so switching tabs does not
        // rebuild a fragment.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initNavigator() {
        titleArray = getResources().getStringArray(R.array.indicator_action_type);
        titles = Arrays.asList(titleArray);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list yields no tabs instead of throwing.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A 1dp blue line that accelerates at its start and decelerates at its end while
                // it slides between tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 1f));
                indicator.setColors(getResources().getColor(R.color.blue));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(16f);
                titleView.setNormalColor(getResources().getColor(R.color.black_light));
                titleView.setSelectedColor(getResources().getColor(R.color.blue));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so its 20dp intrinsic width only adds
        // space; SHOW_DIVIDER_MIDDLE puts it between titles but not at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(MyActionKindListActivity.this, 20f);
            }
        });
        // Binding forwards pager scroll and selection events to the indicator, so the underline
        // and title colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the indicator and the pager by
        // id.
        setContentViewWithTitleAndBack(R.string.my_action, R.layout.my_action_kind_list_activity,
                false, 0);
        initViews();
    }
}
