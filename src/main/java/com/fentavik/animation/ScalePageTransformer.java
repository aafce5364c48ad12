/*
 * Transforms ViewPager pages so neighbours of the centred page shrink, fade and slide inward, and
 * pages more than one page away are hidden.
 */
package com.fentavik.animation;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        int pagerWidth = page.getWidth();
        int pagerHeight = page.getHeight();
        Log.e("TAG", page + " , " + position);

        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 1) {
            // Scale is 1 - |position| but never below 0.85, so it bottoms out once a page is 0.15
            // away; alpha maps scale 0.85..1 onto 0.5..1, e.g. position 0.1 gives scale 0.9 and
            // alpha about 0.67.
            float scaleFactor = Math.max(0.85f, (1 - Math.abs(position)));
            float verticalMargin = pagerHeight * (1 - scaleFactor) / 2;
            float horizontalMargin = pagerWidth * (1 - scaleFactor) / 2;
            // Left pages shift right and right pages shift left by the horizontal shrink margin
            // minus half the vertical one, pulling them toward the centre.
            if (position < 0) {
                page.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                page.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }
            // Scale the page down (between 0.85 and 1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            // Fade the page relative to its size.
        } else {
            page.setAlpha(0);
        }
    }

}
