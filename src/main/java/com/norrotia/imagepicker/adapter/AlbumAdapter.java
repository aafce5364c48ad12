/*
 * Fills the album spinner's rows from an album cursor. Each bound row reads the cursor's current
 * row into an Album and shows its display name with its image count. The "all pictures" album
 * shows a string resource instead of a bucket name.
 */
package com.norrotia.imagepicker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norrotia.imagepicker.R;
import com.norrotia.imagepicker.model.Album;

/**
 * The album spinner's rows: album name and image count, one row of the album cursor each.
 */
public class AlbumAdapter extends CursorAdapter {

    public AlbumAdapter(Context context, Cursor cursor) {
        // The false means the adapter does not requery the cursor on its own when its data
        // changes.
        super(context, cursor, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_picker_album, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Album.fromCursor reads the row the CursorAdapter has already moved the cursor to.
        Album album = Album.fromCursor(cursor);
        // The "all pictures" row has no real bucket, so its name comes from a string resource.
        String name = album.isAll() ? context.getString(Album.allPicturesResId) : album.getBucketName();
        ((TextView) view.findViewById(R.id.tv_picker_album_name)).setText(
                context.getString(R.string.picker_album_name_count, name, album.getImageCount()));
    }
}
