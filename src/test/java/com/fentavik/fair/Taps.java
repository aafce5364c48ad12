package com.fentavik.fair;

import android.app.Activity;
import android.os.Looper;

import com.fentavik.stubserver.Screens;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the fair screens besides tapping a shown text (Screens.tap): types into an
 * edit text and comes back with a started screen's result.
 */
class Taps {

    /** Types the text into the edit text with the id. */
    static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Hands the result the started screen finished with back to the screen that started it, as
     * the system would.
     */
    static void returnResult(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Screens.settle();
    }
}
