/*
 * Shows three tabs of information-centre content under a title bar with a back button and a search
 * icon. onCreate reads the starting tab from the "com.fentavik.int" extra and sets the content
 * view, then bindViews builds the title indicator before the pages. Tab titles come from a
 * string-array resource, and each page is an InformationCentreFragment given a "type" argument
 * equal to its position. ViewPagerHelper ties indicator and pager together so tapping a title or
 * swiping moves both. The right title-bar button opens SearchActivity.
 */
package com.fentavik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.fragment.InformationCentreFragment;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.ContentView;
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

public class InformationCenterActivity extends SideTransitionBaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titleList;
    /**
     * Replaced in initIndicator by the resource array; titleList is a fixed-size list backed by
     * that array.
     */
    private String[] titleArray = new String[3];
    /**
     * Starting tab, read before the views exist and applied once the adapter is set; ViewPager
     * clamps values outside 0 to 2.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView.ContentViewBuilder builder =
                new ContentView.ContentViewBuilder().hasBackBtn(true)
                        .setTitleId(R.string.information_centre)
                        .setlayout(R.layout.information_centre_activity).setFirstDrawableId(R.drawable.ic_search);

        currentIndex = getIntent().getIntExtra("com.fentavik.int", 0);

        setContentView(builder.build());
        // Runs after setContentView because it looks up views in the built layout.
        bindViews();
    }

    private void bindViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_information_centre);
        viewPager = (ViewPager) findViewById(R.id.vp_information_centre);

        // The indicator is bound to the pager before the adapter is attached in initFragments.
        initIndicator();
        initFragments();
    }

    private void initFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        Bundle bundle = new Bundle();
        // Each fragment gets its own Bundle, and its "type" equals its tab position (0, 1, 2),
        // matching the title order.
        bundle.putInt("type", 0);
        InformationCentreFragment informationCentreFragment1 = new InformationCentreFragment();
        informationCentreFragment1.setArguments(bundle);
        fragmentList.add(informationCentreFragment1);

        bundle = new Bundle();
        bundle.putInt("type", 1);
        InformationCentreFragment informationCentreFragment2 = new InformationCentreFragment();
        informationCentreFragment2.setArguments(bundle);
        fragmentList.add(informationCentreFragment2);

        bundle = new Bundle();
        bundle.putInt("type", 2);
        InformationCentreFragment informationCentreFragment3 = new InformationCentreFragment();
        informationCentreFragment3.setArguments(bundle);
        fragmentList.add(informationCentreFragment3);

        ActionFragmentAdapter adapter =
                new ActionFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Must come after setAdapter; a pager with no adapter ignores this request.
        viewPager.setCurrentItem(currentIndex);
        // A limit of 2 keeps both other pages alive, so with three tabs no page is destroyed while
        // switching.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initIndicator() {
        titleArray = this.getResources().getStringArray(R.array.information_centre_type);
        titleList = Arrays.asList(titleArray);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The title count drives how many tabs the indicator draws.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // The scaling subclass is used through the plain title type, so only the base
                // setters are called here.
                SimplePagerTitleView simplePagerTitleView =
                        new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView
                        .setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView
                        .setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position is final so each listener keeps its own tab index; the page
                        // change then moves the indicator through the binding.
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // A height of 0 dp converts to 0 px, so the line takes no height.
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 0.0f));
                indicator.setColors(
                        InformationCenterActivity.this.getResources().getColor(R.color.content_text_gray));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        //在标题之间显示分隔线
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so each divider is a 20 dp empty gap;
        // only the width is given because the divider height follows the container.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(InformationCenterActivity.this, 20.0f);
            }
        });

        // Forwards pager scroll and selection events to the indicator so it follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onRightBtn1Pressed() {
        // Button 1 is the search icon set with setFirstDrawableId in onCreate.
        super.onRightBtn1Pressed();
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }
}
