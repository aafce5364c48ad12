/*
 * Watches the touches of one chosen child view and calls the listener when a touch ends far enough
 * to the right. The layout itself only measures the distance and moves nothing. Finishing the
 * screen is left to the listener.
 */
package com.fentavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 右滑关闭的布局：在 touchView 上向右滑过本布局一半宽度时通知监听者关闭页面
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
    private OnSildingFinishListener onSildingFinishListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    public void setTouchView(View touchView) {
        if (touchView != null) {
            touchView.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The down event is still passed to the view so it keeps its own press handling,
                // and returning true keeps the later events of the gesture coming here.
                v.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                // Raw screen coordinates are used so the measure is not skewed if the touched view
                // moves. With a layout width of 1080 and touchSlop of 24, dx 600 with dy 100
                // passes (600 > 540 and 600 > 100), while dx 500 does not.
                float dx = event.getRawX() - downX;
                float dy = Math.abs(event.getRawY() - downY);
                if (dx > touchSlop && dx > dy && dx > getWidth() / 2 && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning false lets the view's own onTouchEvent handle the event, including a short or
        // mostly vertical swipe.
        return false;
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
