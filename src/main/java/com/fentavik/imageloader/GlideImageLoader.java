/*
 * Connects Glide to the image picker's ImageLoader interface. Grid views center-crop, while
 * preview views keep the default scale type. Both displayImage variants load through the
 * application-wide Glide context, show img_down_fail as both placeholder and error image, and skip
 * the crossfade.
 */
package com.fentavik.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norrotia.imagepicker.ImageLoader;
import com.fentavik.R;
import com.fentavik.app.MyApplication;

public class GlideImageLoader implements ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    @Override
    public void displayImage(ImageView iv_img, Uri url) {
        // Because the request uses the application instance rather than the view's activity, it is
        // not tied to an activity lifecycle.
        Glide.with(MyApplication.getInstance())
                .load(url)
                .error(R.drawable.img_down_fail)
                .placeholder(R.drawable.img_down_fail)
                .dontAnimate()
                .into(iv_img);
    }

    @Override
    public void displayImage(ImageView iv_img, Uri url, int width, int height) {
        // The same as the other variant, except that override decodes the image at width×height
        // pixels instead of the view's size.
        Glide.with(MyApplication.getInstance())
                .load(url)
                .error(R.drawable.img_down_fail)
                .placeholder(R.drawable.img_down_fail)
                .override(width,height)
                .dontAnimate()
                .into(iv_img);
    }

    @Override
    public ImageView createPreviewImageView(Context context) {
        return new ImageView(context);
    }
}
