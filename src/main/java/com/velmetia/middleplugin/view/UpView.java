package com.velmetia.middleplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows its views one at a time, fading to the next every three seconds.
 */
public class UpView extends ViewFlipper {

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * Replaces the shown views; flipping runs only while there is more than one.
     */
    public void setViews(List<View> views) {
        // Flipping stops before the views change, so no flip runs while the flipper is half
        // filled.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // With one view or none there is nothing to flip to.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
