package com.norrotia.imagepicker.widget.subsamplingview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Implementers of this interface will be used to decode Bitmap instances
 * from resources identified by URI.
 */
public interface UriBitmapDecoder {
    /**
     * Decode a bitmap from a resource identified by a URI.
     * @param context a context for creating the bitmap.
     * @param uri the URI pointing to the image.
     * @return the decoded bitmap.
     */
    Bitmap decodeBitmap(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
