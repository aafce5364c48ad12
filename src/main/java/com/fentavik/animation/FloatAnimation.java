/*
 * Animates an ImageView floating upward at a constant rate while drifting sideways and fading out.
 * initialize installs the stored duration and a LinearInterpolator, so applyTransformation
 * receives time running evenly from 0 to 1. On the frame at time 0 a random left or right
 * direction is chosen. Each frame translates the matrix by the sideways and upward offsets and
 * sets the view's alpha directly.
 */
package com.fentavik.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class FloatAnimation extends Animation {
    private String TAG = FloatAnimation.class.getSimpleName();
    private ImageView view;

    private int direction = -1;//方向默认向左，1-向右，-1向左
    private float startOffset;
    private float startX, startY;

    /**
     * 动画时长
     */
    private int duration;
    private float speed;

    /**
     * 抖动参数
     */
    private float wobble;

    private int width, height;

    public FloatAnimation(float startX, float startY, int duration, int width, int height, ImageView view) {
        this.startX = startX;
        this.startY = startY;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.view = view;
        randomize();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(duration);
        setFillAfter(false);
        setInterpolator(new LinearInterpolator());
    }

    /**
     * 往左(向右)飘动，移动曲线不规则
     */
    private float computeOffsetX(float elapsedTime) {
        // The view moves out at width/2 + wobble pixels per unit time and, once past half the
        // width, folds back to width minus that distance; e.g. width 100, wobble 20, direction -1:
        // t 0.5 gives -35, t 1 gives -70, folded to -30.
        float normalOffsetX = direction * elapsedTime * (width / 2 + wobble);
        float curOffsetX = Math.abs(normalOffsetX) > width / 2 ? direction * (width - Math.abs(normalOffsetX)) : normalOffsetX;
        return curOffsetX;
    }

    /**
     * 固定向上移动，速度是匀速的
     */
    private float computeOffsetY(float elapsedTime) {
        return -height * (elapsedTime);
    }

    private void randomize() {
        startOffset = (float) Math.random() * 50;
        speed = (height / duration);
        wobble = (int) ((Math.random() * 200) + 1);
    }

    @Override
    protected void applyTransformation(float elapsedTime, Transformation t) {
        //设定飘动方向，向左还是向右
        if (elapsedTime == 0.0f) {
            // Only a frame at exactly time 0 re-rolls the direction; otherwise the previous value,
            // initially -1, is kept.
            direction = (Math.random() - 0.5) > 0 ? 1 : -1;
        }
        float dx = computeOffsetX(elapsedTime);
        float dy = computeOffsetY(elapsedTime);

        t.getMatrix().setTranslate(dx, dy);
        // Alpha falls from 1 to 0 and is set on the view itself, so setFillAfter(false) does not
        // undo it.
        view.setAlpha(1.0f - elapsedTime);
    }

}
