/*
 * Draws a rounded bar along the bottom edge of the indicator view, sliding from the selected title
 * towards the next one as the pager scrolls. onPositionDataProvide must first hand over the
 * laid-out title views. Until then onDraw draws nothing. onPageScrolled and onPageSelected only
 * store the page and the scroll fraction, then request a redraw. onDraw then computes the edges of
 * the current and next title for the chosen mode. It blends each pair of edges by its own
 * interpolator, so the two ends can move at different speeds.
 */
package com.fentavik.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom under the selected title that slides to the next title as the pager
 * scrolls; its start edge follows the start interpolator and its end edge the end interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the width set by setLineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    /**
     * Chooses how left() and right() measure a title. The default measures the title view's own
     * bounds.
     */
    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Starts at 3dp. A height of zero or less makes onDraw return without drawing.
     */
    private float mLineHeight;
    /**
     * Only MODE_EXACTLY reads this width. It starts at 10dp.
     */
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * While this is empty, onDraw never sets the paint colour, so the bar keeps the paint's
     * current colour.
     */
    private List<Integer> mColors = new ArrayList<Integer>();
    /**
     * Stays empty until onPositionDataProvide is called, and onDraw skips drawing while it is
     * empty.
     */
    private List<View> mTitleViews = new ArrayList<View>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * The page at the left of the current scroll. mPositionOffset is the fraction, from 0 to 1, of
     * the way to the page after it.
     */
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = ScreenUtils.dpToPx(context, 3);
        mLineWidth = ScreenUtils.dpToPx(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews.isEmpty() || mLineHeight <= 0) {
            return;
        }
        // Both indices are clamped to the last title. With 3 titles and position 2, next is also
        // 2, so the bar stays still on the last page.
        int current = Math.min(mPosition, mTitleViews.size() - 1);
        int next = Math.min(mPosition + 1, mTitleViews.size() - 1);
        float startLeft = left(mTitleViews.get(current));
        float startRight = right(mTitleViews.get(current));
        float endLeft = left(mTitleViews.get(next));
        float endRight = right(mTitleViews.get(next));
        // With linear interpolators at offset 0.5, title 0 spans 0 to 100 and title 1 spans 100 to
        // 250. That gives left 0 + 100 × 0.5 = 50 and right 100 + 150 × 0.5 = 175.
        mLineRect.left = startLeft + (endLeft - startLeft) * mStartInterpolator.getInterpolation(mPositionOffset);
        mLineRect.right = startRight + (endRight - startRight) * mEndInterpolator.getInterpolation(mPositionOffset);
        // The bar's top is its height above the view's bottom, so it hugs the bottom edge.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        if (!mColors.isEmpty()) {
            // The colour follows the current title and cycles through the list. With two colours,
            // title 2 uses colour 0. The colour changes when the position changes; it is not
            // blended during a scroll.
            mPaint.setColor(mColors.get(current % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(View title) {
        // A title that is not an IPagerTitleView falls back to the view's own left edge, even in
        // MODE_WRAP_CONTENT.
        if (mMode == MODE_WRAP_CONTENT && title instanceof IPagerTitleView) {
            return ((IPagerTitleView) title).getContentLeft();
        }
        if (mMode == MODE_EXACTLY) {
            // The bar is centred on the title. A title at left 100 with width 80 and a line width
            // of 30 gives 100 + 25 = 125 here, and 155 in right().
            return title.getLeft() + (title.getWidth() - mLineWidth) / 2;
        }
        return title.getLeft();
    }

    private float right(View title) {
        if (mMode == MODE_WRAP_CONTENT && title instanceof IPagerTitleView) {
            return ((IPagerTitleView) title).getContentRight();
        }
        if (mMode == MODE_EXACTLY) {
            return title.getLeft() + (title.getWidth() + mLineWidth) / 2;
        }
        return title.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Setting the offset to zero snaps the bar fully under the selected title.
        mPositionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        // Keeps the caller's list itself, so later changes to that list show at the next draw.
        mTitleViews = titleViews;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    /** One of MODE_MATCH_EDGE, MODE_WRAP_CONTENT, MODE_EXACTLY. */
    public void setMode(int mode) {
        // Any other value throws, and the current mode stays as it was.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear. This keeps getInterpolation in onDraw from being called on
        // null.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        // Height, width, radius and colours take effect only at the next draw, because these
        // setters do not call invalidate.
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /** The line's colour under each title in turn. */
    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        mColors = Arrays.asList(colors);
    }
}
