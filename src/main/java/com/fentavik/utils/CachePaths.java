/*
 * Builds paths under the app's external files area for cached images and face photos, and holds a
 * process-wide cancelled flag whose getter and setter synchronize on the class.
 */
package com.fentavik.utils;

import com.fentavik.app.MyApplication;

public class CachePaths {
	private static boolean cancelled = false;
	
	public synchronized static void setCancelled(boolean cancelled) {
		CachePaths.cancelled = cancelled;
	}
	
	public synchronized static boolean isCancelled() {
		return cancelled;
	}
	
	public static String getFacePhotoPath() {
		// The directory name ends in the current time in milliseconds, so each call returns a
		// different path.
		String facePhotoPath = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("/sampleapp/facephoto/"+ System.currentTimeMillis()).getAbsolutePath();
		Logger.log("Constants", "getFacePhotoPath = " + facePhotoPath);
		
		return facePhotoPath;
	}
	
	public static String getSubImageCacheDir() {
		String cacheDir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("/sampleapp/subimage").getAbsolutePath();
		Logger.log("Constants", "cacheDir = " + cacheDir);
		
		return cacheDir;
	}
	
	public static String getCacheDir() {
		
		String cacheDir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("/sampleapp/").getAbsolutePath();
		Logger.log("Constants", "cacheDir = " + cacheDir);
		
		return cacheDir;
	}
}
