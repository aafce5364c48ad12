/*
 * An EditText for search input that shows a toast asking for a keyword when the user submits while
 * the field is empty. Each of the three constructors installs the same editor-action listener, so
 * the check applies however the view is built. The listener only shows the prompt and never
 * consumes the event, so the default handling of the action still runs. Setting another
 * OnEditorActionListener on this view replaces this one, and the empty-field prompt then stops.
 */
package com.fentavik.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.ToastUtils;

public class MySearchEditText extends EditText {


    public MySearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);


        // Registered in the constructor, so the check is active from the first keystroke when the
        // view is inflated from XML.
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the soft keyboard's send or done action, or a hardware Enter press. The
                // event is null for plain IME actions, so it is checked before reading its key
                // code; only ACTION_DOWN counts, so one Enter press does not prompt twice.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    // Only an empty field, null or zero-length text, triggers the prompt; any
                    // text, even spaces, passes silently.
                    if(TextUtils.isEmpty(v.getText()))

                        ToastUtils.showToast(R.string.please_input_the_key_you_search);
                }

                // Returning false leaves the action unhandled, so the framework's default
                // behaviour for done or send still applies after the toast.
                return false;
            }
        });


    }

    /**
     * Used when the view is created from code; the listener installed here is identical to the XML
     * constructor's.
     */
    public MySearchEditText(Context context)
    {
       super(context);

        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    if(TextUtils.isEmpty(v.getText()))

                        ToastUtils.showToast(R.string.please_input_the_key_you_search);
                }

                return false;
            }
        });



    }

    /**
     * The style constructor installs the same listener, so themed instances behave alike.
     */
    public MySearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    if(TextUtils.isEmpty(v.getText()))

                        ToastUtils.showToast(R.string.please_input_the_key_you_search);
                }

                return false;
            }
        });


    }

}
