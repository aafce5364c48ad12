package com.fentavik.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * Binds a MagicIndicator to a ViewPager: the indicator follows the pager's scroll and selection,
 * starting at the pager's current page.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Adds a new listener on each call, so binding twice delivers every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The listener reports only changes, so the current page is pushed once to start the
        // indicator in step.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
