package com.fentavik.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fentavik.R;
import com.fentavik.app.MyApplication;

/**
 * Lazily created singleton; all loads use the application context, so requests are not tied to any
 * activity's lifecycle.
 */
public class FacePhotoLoader {
	private static String tag = FacePhotoLoader.class.getSimpleName();
	private static FacePhotoLoader instance;
	private static  String cacheFolder = "sampleapp/cache";
	private FacePhotoLoader(){
	}
	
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
		// Caches the original source on disk so that different target sizes reuse one download.
		e_2.b(MyApplication.getInstance().getApplicationContext()).a(imgUrl).a().c().a(DiskCacheStrategy.SOURCE).a(imageView);
	}
	
	public void loadImageWithProgress(String imgUrl, final ImageView imageView, final ProgressBar pbLoadImage, Drawable errorDrawable) {
		// The bar is hidden only on success; both listener methods return false so the library
		// still sets the image or error drawable itself.
		pbLoadImage.setVisibility(View.VISIBLE);
		e_2.b(MyApplication.getInstance().getApplicationContext()).a(imgUrl).a().c().a(errorDrawable).e().a(DiskCacheStrategy.SOURCE)
			.a(new com.bumptech.glide.f.d<String, com.bumptech.glide.load.resource.a.b>() {
	
				@Override
				public boolean a(Exception e, String model,
						com.bumptech.glide.f.b.j<com.bumptech.glide.load.resource.a.b> target,
						boolean isFirstResource) {
					return false;
				}
	
				@Override
				public boolean a(com.bumptech.glide.load.resource.a.b resource, String model,
						com.bumptech.glide.f.b.j<com.bumptech.glide.load.resource.a.b> target,
						boolean isFromMemoryCache, boolean isFirstResource) {
					pbLoadImage.setVisibility(View.GONE);
					return false;
				}
	
			}).a(imageView);
	}
	
	public void displayFacePhoto(String faceUrl, ImageView ivFaceIcon) {
		// Shows face_default_img while the face is loading; the listener only logs and returns
		// false, leaving display to the library.
		e_2.b(MyApplication.getInstance().getApplicationContext())
			.a(faceUrl).b(R.drawable.face_default_img)
			.a().c().a(DiskCacheStrategy.SOURCE)
			.a(new com.bumptech.glide.f.d<String, com.bumptech.glide.load.resource.a.b>() {
				@Override
				public boolean a(Exception e, String model,
						com.bumptech.glide.f.b.j<com.bumptech.glide.load.resource.a.b> target,
						boolean isFirstResource) {
					Logger.log(tag, "displayFacePhoto onException = " + model);
					return false;
				}
	
				@Override
				public boolean a(com.bumptech.glide.load.resource.a.b resource,
						String model,
						com.bumptech.glide.f.b.j<com.bumptech.glide.load.resource.a.b> target,
						boolean isFromMemoryCache, boolean isFirstResource) {
					Logger.log(tag, "displayFacePhoto = " + model);
					return false;
				}
			}).a(ivFaceIcon);
	}
}
