/*
 * The device's media store for the image picker under Robolectric: answers each query with the
 * images a test puts in it.
 */
package com.fentavik.stubserver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageStore extends ContentProvider {
    private static final List<String[]> images = new ArrayList<>();

    /** Serves the images, each {path, album id, album name}, as the device's media store. */
    public static void install(String[]... shown) {
        images.clear();
        images.addAll(Arrays.asList(shown));
        Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every image is returned whatever the uri, selection or sort order, with datetaken always
        // 0. The device's MediaStore instead filters rows by the selection and sorts them by the
        // order given.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            String[] image = images.get(i);
            cursor.newRow().add("_id", i + 1L).add("_data", image[0]).add("bucket_id", image[1])
                    .add("bucket_display_name", image[2]).add("_display_name", new File(image[0]).getName())
                    .add("datetaken", 0L);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
