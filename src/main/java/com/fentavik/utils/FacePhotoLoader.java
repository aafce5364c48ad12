/*
 * Loads remote images into ImageViews with Glide through one lazily created shared instance. Every
 * request is built on the application context, center-crops, cross-fades and uses
 * DiskCacheStrategy.SOURCE; the variants add either a progress bar with an error drawable, or a
 * placeholder with logging of each outcome.
 */
package com.fentavik.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fentavik.R;
import com.fentavik.app.MyApplication;

public class FacePhotoLoader {
	private static String tag = FacePhotoLoader.class.getSimpleName();
	private static FacePhotoLoader instance;
	private static  String cacheFolder = "sampleapp/cache";
	private FacePhotoLoader(){
	}
	
	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating one.
	 */
	public static FacePhotoLoader getInstance() {

		if (instance == null) {
			synchronized (FacePhotoLoader.class) {
				if (instance == null) {
					instance = new FacePhotoLoader();
				}
			}
		}
		return instance;
	}
	
	public void loadImage(String imgUrl, ImageView imageView) {
		// Because the request uses the application context, it follows the application's lifecycle
		// rather than any activity's.
		Glide.with(MyApplication.getInstance().getApplicationContext()).load(imgUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}
	
	public void loadImageWithProgress(String imgUrl, final ImageView imageView, final ProgressBar pbLoadImage, Drawable errorDrawable) {
		// The bar is shown before the request and hidden only in onResourceReady, so on failure it
		// stays visible next to errorDrawable.
		pbLoadImage.setVisibility(View.VISIBLE);
		Glide.with(MyApplication.getInstance().getApplicationContext()).load(imgUrl).centerCrop().crossFade().error(errorDrawable).dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
	
				@Override
				public boolean onException(Exception e, String model,
						com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
						boolean isFirstResource) {
					// Returning false lets Glide go on with its default handling, here setting the
					// error drawable.
					return false;
				}
	
				@Override
				public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
						com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
						boolean isFromMemoryCache, boolean isFirstResource) {
					pbLoadImage.setVisibility(View.GONE);
					// false lets Glide still put the loaded image into imageView after the bar is
					// hidden.
					return false;
				}
	
			}).into(imageView);
	}
	
	public void displayFacePhoto(String faceUrl, ImageView ivFaceIcon) {
		// face_default_img shows until the load finishes.
		Glide.with(MyApplication.getInstance().getApplicationContext())
			.load(faceUrl).placeholder(R.drawable.face_default_img)
			.centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model,
						com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
						boolean isFirstResource) {
					Logger.log(tag, "displayFacePhoto onException = " + model);
					return false;
				}
	
				@Override
				public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
						String model,
						com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
						boolean isFromMemoryCache, boolean isFirstResource) {
					Logger.log(tag, "displayFacePhoto = " + model);
					return false;
				}
			}).into(ivFaceIcon);
	}
}
