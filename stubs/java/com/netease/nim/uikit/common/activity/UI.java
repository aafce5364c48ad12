/*
 * Stand-in for the NIM UI kit's base activity (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit).
 */
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class UI extends AppCompatActivity {

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }

    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }
}
