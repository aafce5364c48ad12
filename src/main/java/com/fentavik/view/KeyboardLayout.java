package com.fentavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard shows or hides, read from its own
 * height: the window shrinks when the keyboard opens and grows back when it closes.
 */
public class KeyboardLayout extends RelativeLayout {

    public interface onKybdsChangeListener {
        void onSoftInputShow();

        void onSoftInputHide();
    }

    private onKybdsChangeListener listener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The first layout (old height 0) and width-only changes report nothing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A null listener turns reports off.
        if (listener == null || oldh == 0 || h == oldh) {
            return;
        }
        // Any shrink counts as the keyboard showing, whatever its size, so this only works in a
        // window that resizes for the soft input.
        if (h < oldh) {
            listener.onSoftInputShow();
        } else {
            listener.onSoftInputHide();
        }
    }
}
