/*
 * Draws a page indicator: a row of hollow black circles, one per page, plus a red filled circle
 * that slides along them as the pager scrolls. setSize sets the circle count, and setOffset moves
 * the red circle and requests a redraw.
 */
package com.fentavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentavik.utils.ScreenUtils;

public class ViewPagerIndicator extends View {

    private Paint paint;
    private Paint paint2;
    private float offSet;

    /**
     * Static, so each new instance resets the start x for all instances to half the screen width
     * minus 60px.
     */
    private static float CIRCLE_X = 130;
    private static final float CIRCLE_Y = 30;
    private static final float RADIUS = 10;
    private int size = 0;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        CIRCLE_X = ScreenUtils.getScreenWidth(context) / 2 - 60;

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(30);
        paint.setColor(Color.BLACK);

        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setTextSize(30);
        paint2.setColor(Color.RED);
    }

    public int getSize() {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < getSize(); i++) {
            canvas.drawCircle(CIRCLE_X + i * RADIUS * 3, CIRCLE_Y, RADIUS, paint);
        }

        canvas.drawCircle(CIRCLE_X + offSet, CIRCLE_Y, RADIUS, paint2);
    }

    public void setOffset(int position, float positionOffset) {
        // Circles sit 3 * RADIUS = 30px apart, e.g. position 5 of 3 pages with offset 0.5 gives 2
        // * 30 + 15 = 75. Size must be non-zero first, since the int modulo by zero throws.
        offSet = position % getSize() * 3 * RADIUS + 3 * positionOffset * RADIUS;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
    }
}
