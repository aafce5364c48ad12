package com.norrotia.imagepicker.widget.subsamplingview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for region decoders, that take a bitmap and a rectangle and return a region of the bitmap
 * corresponding to the rectangle.
 */
public interface RegionDecoder {
    /**
     * Initialise the region decoder and read the image dimensions.
     * @param context a context for creating the bitmap.
     * @param uri the URI pointing to the image.
     * @return the image dimensions.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException if the image cannot be read.
     */
    Point readDimensions(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * Decode a region from the bitmap.
     * @param sRect the region to be extracted.
     * @param sampleSize sample size to be used
     * @return decoded region bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Check readiness/state of the decoder.
     * @return true if ready to decode regions, false otherwise.
     */
    boolean isReady();

    /**
     * Clean up the decoder resources.
     */
    void recycle();
}
