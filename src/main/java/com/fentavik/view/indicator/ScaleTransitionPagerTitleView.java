package com.fentavik.view.indicator;

import android.content.Context;

/**
 * A title whose colour and size move between normal (at minScale) and selected (full size) as
 * the pager scrolls towards or away from its page.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMinScale = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Starts at the unselected size until told otherwise.
        setScale(mMinScale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(mMinScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
        // Scale runs linearly from minScale at 0 to full size at 1. For example, 0.8 at half way
        // gives 0.9.
        setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
        // Mirrors onEnter: full size at 0, minScale at 1.
        setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /** The colour the given fraction of the way from one colour to the other. */
    private static int blend(int from, int to, float fraction) {
        // Blends each of the four 8-bit channels, alpha included, on its own. For example, 0x00 to
        // 0xFF at 0.5 gives 0x7F.
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            result |= ((int) (a + (b - a) * fraction) & 0xff) << shift;
        }
        return result;
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        // Takes effect at the next scale change, not on the current size.
        mMinScale = minScale;
    }
}
