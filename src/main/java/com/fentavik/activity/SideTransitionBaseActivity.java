/*
 * Base activity that animates navigation. Any activity started from it slides in with
 * push_right_in while the current one gets no exit animation, and finishing plays the theme's
 * activity-close exit animation. onCreate resolves that animation from the theme once, so finish
 * relies on onCreate having run.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.fentavik.R;

/**
 * 启动页面时使用侧滑进入动画，finish时使用主题中的关闭退出动画
 */
public class SideTransitionBaseActivity extends BaseActivity {
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so it overrides the close transition; an enter value of 0 leaves
        // the activity revealed underneath unanimated.
        overridePendingTransition(0, activityCloseExitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two lookups are needed: first the theme's window animation style resource, then the
        // close animations inside that style. A missing attribute yields 0, which
        // overridePendingTransition treats as no animation.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle,});
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation,
        });
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Enter resource push_right_in slides the new screen in, and exit 0 leaves this screen
        // unanimated.
        overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, 0);
    }
}
