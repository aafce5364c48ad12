/*
 * Shows the images of one album in a RecyclerView grid and tracks which image paths are selected.
 * init attaches to the activity and builds the image adapter. It can also put a capture tile in
 * front of the grid as a header. selectAlbum or reselectAlbum then start loader 1 with the album
 * in its arguments. onCreateLoader turns that album into an ImageCursorLoader query, and the
 * resulting cursor is swapped into the adapter.
 */
package com.norrotia.imagepicker.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.norrotia.imagepicker.CaptureListener;
import com.norrotia.imagepicker.R;
import com.norrotia.imagepicker.SelectionChangeListener;
import com.norrotia.imagepicker.adapter.HeaderWrapperAdapter;
import com.norrotia.imagepicker.adapter.ImageAdapter;
import com.norrotia.imagepicker.cursor.ImageCursorLoader;
import com.norrotia.imagepicker.model.Album;

import java.util.ArrayList;

public class ImageListLoader extends BaseLoader {

    private ImageAdapter adapter;

    @Override
    protected int getLoaderId() {
        // loader id of the image list
        return 1;
    }

    public void init(Activity activity, RecyclerView recyclerView, ImageAdapter.OnImageSelectedListener imageAdapterSelectedListener, int maxSelectable, int columnCount, int screenWidth) {
        init(activity, recyclerView, imageAdapterSelectedListener, maxSelectable, columnCount, screenWidth, null);
    }

    /**
     * Must run before any select or selection method, since those use the adapter and
     * LoaderManager set here.
     */
    public void init(Activity activity, RecyclerView recyclerView, ImageAdapter.OnImageSelectedListener imageAdapterSelectedListener, int maxSelectable, int columnCount, int screenWidth, CaptureListener captureListener) {
        super.attach(activity);
        adapter = new ImageAdapter(activity, null, screenWidth, columnCount);
        adapter.setOnImageSelectedListener(imageAdapterSelectedListener);
        adapter.setMaxSelectable(maxSelectable);
        if (captureListener == null) {
            recyclerView.setAdapter(adapter);
        } else {
            HeaderWrapperAdapter wrappedAdapter = new HeaderWrapperAdapter();
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used just to
            // inflate the capture tile.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_picker_capture, recyclerView, false)) {
            };
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captureListener.onCapture();
                }
            });
            // The capture tile sits ahead of the image items, so the RecyclerView's positions are
            // shifted by one relative to the image adapter.
            wrappedAdapter.addHeaderView(holder.itemView);
            wrappedAdapter.setWrappedAdapter(adapter);
            recyclerView.setAdapter(wrappedAdapter);
        }
    }

    public void selectAllAlbum(Context context) {
        // The album carries ALL_BUCKET_ID, so isAll is true and the cursor query covers every
        // image rather than one bucket.
        selectAlbum(new Album(Album.ALL_BUCKET_ID, -1l, context.getString(Album.allPicturesResId), 0l));
    }

    public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    public void selectAlbum(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // initLoader reuses an existing loader with this id and ignores the new arguments, so
        // switching albums after the first load goes through reselectAlbum.
        loaderManager.initLoader(getLoaderId(), args, this);
    }

    public void setChangeListener(SelectionChangeListener changeListener) {
        adapter.setSelectionChangeListener(changeListener);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        adapter.setSelectedPaths(paths);
    }

    public void reselectAlbum(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // restartLoader discards the current loader and queries again with the new album.
        loaderManager.restartLoader(getLoaderId(), args, this);
    }

    public ArrayList<String> getSelectedPaths() {
        return adapter.getSelectedPaths();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The key must match the one used in selectAlbum and reselectAlbum, and no album yields no
        // loader.
        Album album = args.getParcelable("ARGS_ALBUM");
        return album == null ? null : ImageCursorLoader.create(context, album);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
