/*
 * An activity base that slides each newly started activity in from the right and plays the theme's
 * close-exit animation when this one finishes. onCreate reads the close animations from the
 * current theme's windowAnimationStyle, so finish depends on onCreate having run to have a
 * non-zero closeExitAnim.
 */
package com.velmetia.middleplugin.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.velmetia.middleplugin.R;

public class SideTransitionBaseActivity extends BaseActivity {
    protected int closeEnterAnim;
    protected int closeExitAnim;

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means no animation for the activity being revealed; only this
        // activity's exit is animated.
        overridePendingTransition(0, closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window animation style is a separate style resource, so its id is read first and the
        // close animations are read from it below.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resourceID = a.getResourceId(0, 0);
        a.recycle();
        TypedArray array = getTheme().obtainStyledAttributes(resourceID, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        this.closeEnterAnim = array.getResourceId(0, 0);
        // A getResourceId default of 0 leaves the transition without that animation when the style
        // does not define the attribute.
        this.closeExitAnim = array.getResourceId(1, 0);
        array.recycle();
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Enter animation 0 here means no exit animation for this activity as the new one slides
        // in.
        overridePendingTransition(R.anim.push_right_in, 0);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, 0);
    }
}
