/*
 * Base for work run with a Bundle of arguments; cancel only sets a private flag, and execute may
 * throw app, I/O or JSON errors.
 */
package com.fentavik.task;

import android.os.Bundle;

import com.fentavik.task.exception.KyException;

import java.io.IOException;

import org.json.JSONException;

public abstract class CancellableTask {
    private boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }

    public abstract void execute(Bundle bundle) throws KyException, IOException, JSONException;
}
