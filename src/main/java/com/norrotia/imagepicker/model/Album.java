/*
 * Describes one image album: bucket id, row id, display name and image count. It can be built from
 * an album cursor row or passed between components as a Parcelable. The bucket id "-1" marks the
 * synthetic all-pictures album, which isAll detects and ImageCursorLoader treats as no bucket
 * filter.
 */
package com.norrotia.imagepicker.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.norrotia.imagepicker.R;

public class Album implements Parcelable {

    /**
     * Compared by equals in isAll, so any Album whose bucket id is the text "-1" counts as the
     * all-pictures album.
     */
    public static final String ALL_BUCKET_ID = String.valueOf(-1);
    public static final int allPicturesResId = R.string.general_all_pictures;

    private final String bucketId;
    private final long rowId;
    private final String bucketName;
    private final long imageCount;

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild Album instances from a
     * Parcel.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Fields are read in the exact order writeToParcel writes them: string, long, string, long.
     */
    protected Album(Parcel in) {
        bucketId = in.readString();
        rowId = in.readLong();
        bucketName = in.readString();
        imageCount = in.readLong();
    }

    public Album(String bucketId, long rowId, String bucketName, long imageCount) {
        this.bucketId = bucketId;
        this.rowId = rowId;
        this.bucketName = bucketName;
        this.imageCount = imageCount;
    }

    public static Album fromCursor(Cursor cursor) {
        // Bucket id, row id and name are found by column name, but the image count is read from
        // column index 3, so the album query must place its count column fourth.
        return new Album(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)),
                cursor.getLong(3));
    }

    public String getBucketId() {
        return bucketId;
    }

    public boolean isAll() {
        return ALL_BUCKET_ID.equals(bucketId);
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getImageCount() {
        return imageCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeLong(rowId);
        dest.writeString(bucketName);
        dest.writeLong(imageCount);
    }
}
