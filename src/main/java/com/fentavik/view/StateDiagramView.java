package com.fentavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

/**
 * A row of numbered steps; the steps up to the current state are drawn in the theme colour, the
 * later ones in grey.
 */
public class StateDiagramView extends LinearLayout {
    /**
     * Starts at 1, so the first step is highlighted before any state is set.
     */
    private int state = 1;

    public StateDiagramView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StateDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One step per title, numbered from 1.
     */
    public void setTitle(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView step = new TextView(getContext());
            step.setGravity(Gravity.CENTER);
            step.setText((i + 1) + " " + titles[i]);
            // Zero width with weight 1 gives every step an equal share of the row.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reapplies the current state so new steps get the right colours.
        setState(state);
    }

    /**
     * @param state the current step, counted from 1
     */
    public void setState(int state) {
        this.state = state;
        for (int i = 0; i < getChildCount(); i++) {
            TextView step = (TextView) getChildAt(i);
            // With state 2 the first two steps are coloured; 0 or less colours none, more than the
            // count colours all.
            step.setTextColor(getResources().getColor(i < state ? R.color.blue : R.color.content_text_gray));
        }
    }
}
