/*
 * Fills an album spinner from the album cursor loader and reports the chosen album to a listener.
 * init attaches to the activity's LoaderManager, sets the adapter and registers this object as the
 * selection listener, so it must run before startLoader. Each loaded cursor is swapped into the
 * adapter. Each selection rebuilds an Album from the cursor row at that position.
 */
package com.norrotia.imagepicker.loader;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;

import com.norrotia.imagepicker.adapter.AlbumAdapter;
import com.norrotia.imagepicker.cursor.AlbumCursorLoader;
import com.norrotia.imagepicker.model.Album;

public class AlbumSpinner extends BaseLoader implements AdapterView.OnItemSelectedListener {

    private AlbumAdapter adapter;
    private OnAlbumSelectedListener listener;

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(Album album);
    }

    /**
     * Must differ from ImageListLoader's id 1, because both share the activity's single
     * LoaderManager.
     */
    @Override
    protected int getLoaderId() {
        // loader id of the album list
        return 2;
    }

    public void init(Activity activity, AppCompatSpinner spinner, OnAlbumSelectedListener listener) {
        super.attach(activity);
        adapter = new AlbumAdapter(activity, null);
        this.listener = listener;
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void stopLoader() {
        super.stopLoader();
    }

    public void startLoader() {
        loaderManager.initLoader(getLoaderId(), null, this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The spinner item is the adapter's cursor positioned at the chosen row, which
            // Album.fromCursor reads by column name.
            Album album = Album.fromCursor((Cursor) parent.getItemAtPosition(position));
            listener.onAlbumSelected(album);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return AlbumCursorLoader.create(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter drops its cursor here because the loader's data is about to become invalid.
        adapter.swapCursor(null);
    }

}
