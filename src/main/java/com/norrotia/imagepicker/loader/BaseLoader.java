/*
 * Shared base for cursor loaders, holding the context and LoaderManager that attach sets, which
 * stopLoader and subclasses need before use; getLoaderId keeps subclasses' loaders apart.
 */
package com.norrotia.imagepicker.loader;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

public abstract class BaseLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    protected Context context;
    protected LoaderManager loaderManager;

    protected abstract int getLoaderId();

    protected void attach(Activity activity) {
        this.context = activity;
        this.loaderManager = activity.getLoaderManager();
    }

    public void stopLoader() {
        loaderManager.destroyLoader(getLoaderId());
    }
}
