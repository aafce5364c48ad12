/*
 * Builds CursorLoader queries over external-storage images, returning id, name, file path and date
 * taken, newest first. A null album or the all-pictures album queries every image; any other album
 * restricts to its bucket id. Either way, images are kept when their size exceeds the given
 * minimum or is unknown.
 */
package com.norrotia.imagepicker.cursor;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.MediaStore;

import com.norrotia.imagepicker.model.Album;

public class ImageCursorLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};

    private ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static CursorLoader create(Context context, Album album) {
        // A minimum size of 0 passes the selection argument "0", so every image with a positive or
        // null size is returned.
        return create(context, album, 0L);
    }

    public static CursorLoader create(Context context, Album album, long minSize) {
        if (album == null || album.isAll()) {
            // The size filter also admits rows whose size is null, so images without a recorded
            // size are never dropped by the minimum.
            return new ImageCursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, MediaStore.Images.ImageColumns.SIZE + " > ? or " + MediaStore.Images.ImageColumns.SIZE + " is null", new String[]{minSize + ""}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        } else {
            // The parentheses keep the size OR inside the bucket filter; without them, AND binds
            // first and null-size images from other buckets would match.
            return new ImageCursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, "bucket_id = ? and (" + MediaStore.Images.ImageColumns.SIZE + " > ? or " + MediaStore.Images.ImageColumns.SIZE + " is null)", new String[]{album.getBucketId(), minSize + ""}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        }
    }
}
