package com.norrotia.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's images; the app hands one in through PickerConfig.
 */
public interface ImageLoader {

    /**
     * The view of one grid thumbnail.
     */
    ImageView createImageView(Context context);

    /**
     * Shows the image at uri in the given view.
     */
    void displayImage(ImageView imageView, Uri uri);

    /**
     * Shows the image decoded for the given width and height in pixels.
     */
    void displayImage(ImageView imageView, Uri uri, int width, int height);

    /**
     * The view of the full-size preview.
     */
    ImageView createPreviewImageView(Context context);
}
