package com.fentavik.view.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * One wheel of a picker: a column of texts that the finger drags up and down; the text in the
 * middle row is the selected one. Letting go snaps to the nearest row and reports it through
 * {@link OnSelectListener#endSelect}.
 */
public class ScrollerNumberPicker extends View {
    /** Rows shown: the selected one in the middle and two on each side. */
    private static final int SHOWN_ROWS = 5;

    private final ArrayList<String> dataList = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private int selected = 0;
    /** How far the rows are dragged from the selected one, in pixels; positive moves them down. */
    private float dragOffset = 0;
    private float downY;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are 40 dp high, so the wheel asks for 200 dp when its height is not fixed.
        itemHeight = ScreenUtils.dpToPx(context, 40);
        paint.setTextSize(ScreenUtils.dpToPx(context, 16));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the texts and selects the first; a null list leaves the wheel empty.
     */
    public void setData(ArrayList<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // New data always selects the first row and drops any drag in progress.
        selected = 0;
        dragOffset = 0;
        invalidate();
    }

    /**
     * Selects the row at the index without telling the listener; an index outside the list is
     * ignored.
     */
    public void setDefault(int index) {
        // The listener is not told, so callers must update linked wheels themselves.
        if (index >= 0 && index < dataList.size()) {
            selected = index;
            dragOffset = 0;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * The selected text, or "" when the wheel is empty.
     */
    public String getSelectedText() {
        return selected < dataList.size() ? dataList.get(selected) : "";
    }

    public int getListSize() {
        return dataList.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** The row a drag of the given offset would stop at. */
    private int rowAt(float offset) {
        // Dragging down moves to earlier rows: with 120 px rows, selected row 5 and a drag of +250
        // px, round(2.08) is 2, giving row 3. The result is clamped to the list.
        int row = selected - Math.round(offset / itemHeight);
        return Math.max(0, Math.min(row, dataList.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel ignores touches, so the listener never gets an index into an empty list.
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int before = rowAt(dragOffset);
                dragOffset = event.getY() - downY;
                // selecting fires only when the row under the middle line changes, not on every
                // move.
                if (onSelectListener != null && rowAt(dragOffset) != before) {
                    onSelectListener.selecting(rowAt(dragOffset), dataList.get(rowAt(dragOffset)));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the final touch position, not the last move, and a cancel commits a
                // selection just as a lift does.
                selected = rowAt(event.getY() - downY);
                dragOffset = 0;
                invalidate();
                if (onSelectListener != null) {
                    // endSelect fires even when the wheel stops on the row it started from.
                    onSelectListener.endSelect(selected, dataList.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * SHOWN_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // This offset centres the text vertically on y instead of sitting it on its baseline.
        float baseline = -(paint.descent() + paint.ascent()) / 2f;
        int current = rowAt(dragOffset);
        for (int i = 0; i < dataList.size(); i++) {
            float y = centerY + (i - selected) * itemHeight + dragOffset;
            // Rows more than one row height beyond the top or bottom are not drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The row the drag would stop at is drawn dark while dragging, not the row still
            // selected.
            paint.setColor(i == current ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(dataList.get(i), getWidth() / 2f, y + baseline, paint);
        }
        paint.setColor(Color.parseColor("#DDDDDD"));
        // These two lines frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    public interface OnSelectListener {
        /** The row under the middle line while the finger still drags. */
        void selecting(int id, String text);

        /** The row the wheel stopped at. */
        void endSelect(int id, String text);
    }
}
