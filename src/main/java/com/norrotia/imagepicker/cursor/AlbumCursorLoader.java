package com.norrotia.imagepicker.cursor;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.norrotia.imagepicker.model.Album;

import java.util.LinkedHashMap;

/**
 * The albums of the device's images: first "all pictures", then one row per bucket in the order
 * of each bucket's newest image. Columns as Album.fromCursor reads them, the count fourth.
 */
public class AlbumCursorLoader extends CursorLoader {

    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "count"};

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

    private AlbumCursorLoader(Context context) {
        // Newest first, so the first image met for each bucket is its newest. That image gives the
        // album's id column and sets the bucket's place in the list.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
    }

    public static CursorLoader create(Context context) {
        return new AlbumCursorLoader(context);
    }

    /**
     * Counts the images per bucket here rather than with a GROUP BY, which MediaStore refuses in a
     * selection on newer systems.
     */
    @Override
    public Cursor loadInBackground() {
        Cursor images = super.loadInBackground();
        // LinkedHashMap keeps the buckets in first-seen order, which is the order of their newest
        // images.
        LinkedHashMap<String, Object[]> buckets = new LinkedHashMap<>();
        long total = 0;
        if (images != null) {
            while (images.moveToNext()) {
                String bucketId = images.getString(images.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                Object[] row = buckets.get(bucketId);
                if (row == null) {
                    // The row follows COLUMNS: bucket id, id of the bucket's newest image, bucket
                    // name, and a count starting at 0.
                    row = new Object[]{bucketId, images.getLong(images.getColumnIndex(MediaStore.Images.ImageColumns._ID)),
                            images.getString(images.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)), 0L};
                    buckets.put(bucketId, row);
                }
                // Each image adds one; a bucket of 3 images ends with a count of 3.
                row[3] = (Long) row[3] + 1;
                total++;
            }
            // Closed here because only the MatrixCursor built below is returned.
            images.close();
        }
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        // The all row has id -1 and the total of all buckets. With no images or a null cursor, it
        // is the only row, with count 0.
        albums.addRow(new Object[]{Album.ALL_BUCKET_ID, -1L, getContext().getString(Album.allPicturesResId), total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
