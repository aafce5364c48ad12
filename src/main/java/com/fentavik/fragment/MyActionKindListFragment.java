/*
 * Builds a three-tab screen of MyActionFragment pages with a tab strip above them. initViews finds
 * the MagicIndicator and ViewPager, and initIndicator then builds tab titles from a string-array
 * resource with a line marker and 20 dp gaps. initFragments then creates pages for actionType 3, 4
 * and 5 in a child-managed adapter. ViewPagerHelper binds strip and pager so that swipes move the
 * marker, and tapping a tab selects the page with the same index. Nothing is fetched in loadData,
 * because each page loads its own data.
 */
package com.fentavik.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyActionKindListFragment extends LazyBaseFragment {

    /**
     * Replaced by the resource array in initIndicator, so the tab count follows that resource
     * rather than the three pages.
     */
    private String[] titleArray = new String[3];
    private List<String> titles;

    private ViewPager viewPager;
    private com.fentavik.view.indicator.MagicIndicator indicator;

    /**
     * Page index maps to actionType: 0→3, 1→4, 2→5. Tab i selects page i, so the title resource
     * must list titles in this same order.
     */
    private void initFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        MyActionFragment myActionFragment = new MyActionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("actionType", 3);
        myActionFragment.setArguments(bundle);
        list.add(myActionFragment);
        MyActionFragment myActionFragment1 = new MyActionFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("actionType", 4);
        myActionFragment1.setArguments(bundle1);
        list.add(myActionFragment1);
        MyActionFragment myActionFragment2 = new MyActionFragment();
        Bundle bundl2 = new Bundle();
        bundl2.putInt("actionType", 5);
        myActionFragment2.setArguments(bundl2);
        list.add(myActionFragment2);
        // Uses the child fragment manager for the nested pages.
        ActionFragmentAdapter pagerAdapter = new ActionFragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every created page alive on either side of the
        // current one, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initIndicator() {

        // Needs the fragment to be attached, since getResources reads from the fragment's context.
        titleArray = getResources().getStringArray(R.array.indicator_action_type);

        titles = Arrays.asList(titleArray);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is null, so the navigator builds no tabs rather than
                // failing.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A 1 dp line in the theme color: it speeds up as it leaves a tab and slows as it
                // reaches the next one.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 1f));
                indicator.setColors(getResources().getColor(R.color.theme_color));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener below selects the page for this tab.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap moves the pager, and ViewPagerHelper then carries the change back
                        // to the strip.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        // Placed before getTitleContainer so that the container read next belongs to this
        // navigator.
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An empty drawable used only for its width, adding a 20 dp gap between tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(getActivity(), 20f);
            }
        });

        // Without this binding the strip would not follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_action_kind_list_activity, null, false);
    }

    @Override
    protected void initViews() {
        // Both views must be found before initIndicator and initFragments, which use them
        // directly.
        indicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_my_action);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_my_action);
        initIndicator();
        initFragments();
    }

    @Override
    protected void loadData() {
    }
}
