/*
 * Stand-in for the TalkingData analytics SDK, which is not served here: events are logged only.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void onEvent(Context context, String eventId, String label) {
        Log.d("TCAgent", eventId + " " + label);
    }
}
