/*
 * Callback that reports cancellation, or confirmation with result data in a Bundle.
 */
package com.fentavik.callback;

import android.os.Bundle;

public interface ConfirmCallback {
    void cancel();
    void confirm(Bundle data);
}
