package com.fentavik.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.norrotia.imagepicker.c_2;
import com.fentavik.R;
import com.fentavik.app.MyApplication;

/**
 * Image loader handed to the image picker; both load methods show img_down_fail as the placeholder
 * and also when loading fails.
 */
public class GlideImageLoader implements c_2 {

    @Override
    public ImageView a(Context context) {
        // Picker thumbnails are center-cropped so images with any aspect ratio fill their cell.
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    @Override
    public void a(ImageView iv_img, Uri url) {
        // Loads through the application context, so the request is not tied to the lifecycle of
        // the view's own activity.
        e_2.b(MyApplication.getInstance())
                .a(url)
                .a(R.drawable.img_down_fail)
                .b(R.drawable.img_down_fail)
                .d()
                .a(iv_img);
    }

    @Override
    public void a(ImageView iv_img, Uri url, int width, int height) {
        // Same request as the two-argument overload, with an explicit width and height set before
        // the target view.
        e_2.b(MyApplication.getInstance())
                .a(url)
                .a(R.drawable.img_down_fail)
                .b(R.drawable.img_down_fail)
                .a(width,height)
                .d()
                .a(iv_img);
    }

    @Override
    public ImageView b(Context context) {
        return new ImageView(context);
    }
}
