/*
 * A centred, single-line text title that shows the selected colour while selected and the normal
 * colour otherwise. Scrolling does not change its look here; subclasses override onEnter and
 * onLeave for that. It reports its text edges by centring the measured text width on the view,
 * which the line indicator's wrap-content mode uses.
 */
package com.fentavik.view.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavik.utils.ScreenUtils;

/**
 * A text title in the normal colour, in the selected colour while its page is selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours are 0 until their setters run.
     */
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        // The text is centred, and getContentLeft and getContentRight depend on that.
        setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPx(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // Uses integer division. A view at left 40 with width 120 and text 60 wide gives 40 + 60 −
        // 30 = 70, and 130 on the right.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        // Measures the whole text with the current paint, allocating a new Rect on each call.
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applies the colour at once. setSelectedColor only stores its colour until onSelected
        // runs.
        setTextColor(normalColor);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
