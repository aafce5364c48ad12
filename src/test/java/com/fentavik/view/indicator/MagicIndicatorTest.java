/*
 * Builds a three-page ViewPager and a MagicIndicator with a CommonNavigator in a bare activity,
 * wired the way the screens wire them. It checks that the titles' colours track the selected page.
 * A title click only calls setCurrentItem on the pager, and ViewPagerHelper.bind passes the
 * pager's page changes on to the indicator. So selection flows one way, from title to pager to
 * indicator, whether the change starts at a title or at the pager.
 */
package com.fentavik.view.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The tab strip of the screens with pages: a title click selects its page, and the titles follow
 * the pager whichever way the page changes.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicIndicatorTest {
    /**
     * Titles for both the pages and the tabs; their length sets the count of both adapters.
     */
    private static final String[] TITLES = {"简介", "成果", "需求"};

    @Test
    public void aTitleClickSelectsItsPageAndTheTitlesFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator magicIndicator = new MagicIndicator(activity);
        final ViewPager viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        // A minimal adapter whose pages are plain TextViews; isViewFromObject compares by identity
        // because instantiateItem returns the page view itself.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(TITLES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Fixed heights of 100 and 300 pixels give both views a size in the layout.
        root.addView(magicIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);

        // Set up as the screens do.
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Must equal the pager's count, since each title's index is used as a page index.
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A ScaleTransitionPagerTitleView is used as a SimplePagerTitleView, so the normal
                // and selected colours set below are what assertSelected reads back.
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(TITLES[index]);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLUE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager; the title colours change through the binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's content.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.BLUE);
                return indicator;
            }
        });
        // Setting the navigator builds the title views from the adapter, so the container already
        // holds three children on the next lines.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        assertEquals(TITLES.length, titleContainer.getChildCount());
        assertSelected(titleContainer, 0);

        // Clicking the third title selects page 2, after which only title 2 is blue.
        titleContainer.getChildAt(2).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        assertSelected(titleContainer, 2);

        // A change made on the pager alone is followed by the titles as well.
        viewPager.setCurrentItem(1);
        assertSelected(titleContainer, 1);
    }

    /**
     * Checks every title: the selected index must be blue and the rest grey, with the title text
     * as the failure message.
     */
    private static void assertSelected(LinearLayout titleContainer, int selected) {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            TextView title = (TextView) titleContainer.getChildAt(i);
            assertEquals(TITLES[i], i == selected ? Color.BLUE : Color.GRAY, title.getCurrentTextColor());
        }
    }
}
