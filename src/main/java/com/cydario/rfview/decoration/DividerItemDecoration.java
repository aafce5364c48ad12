package com.cydario.rfview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydario.rfview.AnimRFRecyclerView;
import com.fentavik.R;

/**
 * A divider of the given size after each row of a list (below it, or right of it in a horizontal
 * list). In an AnimRFRecyclerView the header rows and the footer get none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final int orientation;
	private final boolean showLastDivider;
	private final int dividerSize;
	private final Paint paint = new Paint();

	/**
	 * @param orientation     the layout manager's orientation
	 * @param showLastDivider whether the last row also gets a divider after it
	 * @param dividerSize     the divider's thickness in pixels
	 */
	public DividerItemDecoration(Context context, int orientation, boolean showLastDivider, int dividerSize) {
		this.orientation = orientation;
		this.showLastDivider = showLastDivider;
		this.dividerSize = dividerSize;
		paint.setColor(context.getResources().getColor(R.color.divider_color));
	}

	/** Whether the row at the adapter position gets a divider. */
	private boolean hasDivider(RecyclerView parent, int position) {
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		int first = 0;
		// In an AnimRFRecyclerView, the footer row is not counted and every header row comes
		// before first.
		if (parent instanceof AnimRFRecyclerView) {
			first = ((AnimRFRecyclerView) parent).getHeaderViewSize();
			count--;
		}
		// With one header, three rows and the footer, count becomes 4: positions 1 and 2 get
		// dividers, and 3 only with showLastDivider. An empty adapter gets none.
		return position >= first && (position < count - 1 || (showLastDivider && position == count - 1));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// NO_POSITION covers a view being removed or not yet bound to a position.
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION || !hasDivider(parent, position)) {
			outRect.set(0, 0, 0, 0);
		} else if (orientation == LinearLayoutManager.VERTICAL) {
			// The space is reserved after the row, which is where onDraw paints.
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, 0);
		}
	}

	/**
	 * Painted beneath the rows in the space getItemOffsets reserved, starting past the row's
	 * margin and spanning the parent's padded width or height.
	 */
	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || !hasDivider(parent, position)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				int top = child.getBottom() + params.bottomMargin;
				canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
			} else {
				int left = child.getRight() + params.rightMargin;
				canvas.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
