/*
 * A loading indicator drawn as a filled circle that grows while sliding down, then spins an arc
 * around itself, then shrinks back up and hides. Each onDraw call draws one frame and invalidates
 * the view to request the next. The visible flag, set through setVisibility, picks growing or
 * shrinking, and radius, centerY and arcBounds carry the animation between frames. The listener is
 * told when spinning begins and when the view resets.
 */
package com.cydario.rfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AnimView extends View {

	private Paint fillPaint;

	private Paint strokePaint;

	private int baseStroke = 3;

	private RectF arcBounds;

	private int centerX;

	private int centerY;

	private float radius = 0;

	private final int baseOffset = 0;

	private int arcStart = 0;

	private int arcSweep = 0;

	private final int inset = 10;

	private boolean visible;

	private Canvas canvas;

	private boolean growing = true;

	private LoadingListener listener;

	private int limitHeight = 0;

	private int maxHeight = 0;

	private boolean refreshStarted = false;
	private boolean onDrawing = false;

	private int innerRadius;
	private int strokeWidth;
	private int growStep;
	private int margin;

	public AnimView(Context context) {
		this(context, null);
	}

	public AnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Sizes are converted from dp once, so every step below is in pixels.
		innerRadius = dpToPx(context, 10);
		strokeWidth = dpToPx(context, 1);
		growStep = dpToPx(context, 2);
		margin = dpToPx(context, baseStroke);

		limitHeight = dpToPx(context, 100);

		// At density 2 this gives 20 + 2 + 12 = 34, so arcBounds spans 6 to 62 around the circle.
		centerX = innerRadius + strokeWidth + 2 * margin;
		centerY = centerX;

		arcBounds = new RectF(margin, margin, centerX * 2 - margin, centerY * 2 - margin);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(baseStroke + 1);
		strokePaint.setAntiAlias(true);

		visible = getVisibility() == View.VISIBLE;
	}

	public static int dpToPx(Context context, float val) {
		// Adding 0.5 before truncation rounds to the nearest pixel, so 10 dp at density 1.55 gives
		// 15.5 + 0.5 = 16.
		return (int) (val * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private void growCircle() {
		AnimView.super.setVisibility(VISIBLE);

		// The circle stops descending at the lower of the view's bottom and limitHeight.
		int dest = limitHeight;
		if (getBottom() < limitHeight) {
			dest = getBottom();
		}

		if (centerY + radius + growStep + 60 < dest) {
			centerY = centerY + growStep;
			arcBounds.top += growStep;
			arcBounds.bottom += growStep;

			if (growing) {
				// The layout height grows with the circle only until maxHeight, and only until the
				// stop point has first been reached.
				if (getLayoutParams().height < maxHeight) {
					getLayoutParams().height += growStep;
				}
			}

		} else {
			growing = false;
		}
		// The radius grows by one pixel per frame, so onDraw switches to spinning after
		// innerRadius frames.
		canvas.drawCircle(centerX, centerY, radius += 1, fillPaint);
	}

	private void shrinkCircle() {
		if (radius > 0) {
			if (centerY > centerX) {
				centerY -= growStep;
				arcBounds.top -= growStep;
				arcBounds.bottom -= growStep;
			} else {
				centerY = centerX;
			}
			canvas.drawCircle(centerX, centerY, radius -= 1f, fillPaint);

		} else {
			// super is called directly because the overridden setVisibility never hides the view
			// itself.
			AnimView.super.setVisibility(GONE);
			reset();
		}
	}

	public void reset() {
		onDrawing = false;
		visible = false;
		refreshStarted = false;
		arcStart = 0;
		arcSweep = 0;
		centerX = innerRadius + strokeWidth + 2 * margin;
		centerY = centerX;
		arcBounds = new RectF(margin, margin, centerX * 2 - margin, centerY * 2 - margin);
		if (null != listener)
			listener.onReset();
		radius = 0;
	}

	public boolean getIsOnDraw() {
		return onDrawing;
	}

	public boolean getIsShow() {
		return visible;
	}

	public boolean getStartRefresh() {
		return this.refreshStarted;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		onDrawing = true;
		this.canvas = canvas;
		if (visible) {
			if (radius < innerRadius) {
				refreshStarted = false;
				growCircle();
			} else {
				if (!refreshStarted) {
					if (null != listener)
						listener.onRefreshStart();
					refreshStarted = true;
				}
				canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
				// The sweep widens by 2 degrees per frame while its start moves 10. At 359 or
				// more, both restart from 0, which happens every 180 frames.
				arcSweep += 2;
				arcStart = arcSweep >= 359 ? 0 : arcStart + 10;
				arcSweep = arcSweep >= 359 ? 0 : arcSweep;
				canvas.drawArc(arcBounds, arcStart, arcSweep, false, strokePaint);
			}
		} else {
			shrinkCircle();
		}
		// Invalidating inside onDraw keeps the animation redrawing every frame.
		invalidate();
	}

	public void setColor(int stroke, int fill) {
		strokePaint.setColor(stroke);
		fillPaint.setColor(fill);
	}

	public void setIsOnDraw(boolean isOnDraw) {
		this.onDrawing = isOnDraw;
	}

	public void setLoadingProgressInvisiableListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding only clears the flag, so the view stays shown while shrinkCircle animates down to
		// radius zero.
		visible = visibility == VISIBLE;
		if (visible) {
			AnimView.super.setVisibility(VISIBLE);
		}
		postInvalidate();
	}

	public interface LoadingListener {
		public void onReset();

		public void onRefreshStart();
	}

}
