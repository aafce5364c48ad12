/*
 * Converts dp and sp to pixels with the display density, measures the tight pixel bounds of a
 * string with a fresh TextPaint, and caches the screen's width and height in public static fields
 * after the first lookup.
 */
package com.fentavik.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fentavik.app.MyApplication;

public class ScreenUtils {

	public static float measureTextWidth(Context context, String text, float textSize) {
		TextPaint paint = new TextPaint();
		// Here textSize is in dp and is converted first, while measureTextWidthSp and
		// measureTextHeight hand textSize to the paint unchanged, as pixels.
		paint.setTextSize(dpToPx(context, textSize));
		Rect bounds = new Rect();
		// These bounds are the glyphs' tight box, which can be narrower than the advance width
		// used when drawing.
		paint.getTextBounds(text, 0, text.length(), bounds); 
		return bounds.width();
	}
	
	public static int dpToPx(float dpValue) {
		float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 10.3 dp at density 2 gives 20.6 + 0.5 =
		// 21.1, so 21.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * -1 means not measured; once set, the value is kept for the rest of the process, including
	 * after rotation.
	 */
	public static int screenWidth = -1;
	public static int getScreenWidth(Context context) {
		if (screenWidth <= 0) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
			DisplayMetrics outMetrics = new DisplayMetrics();  
			wm.getDefaultDisplay().getMetrics(outMetrics);
			screenWidth = outMetrics.widthPixels;
		}
		
		return screenWidth;
	}
	
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static float measureTextWidthSp(Context context, String text, float textSize) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(textSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds); 
		return bounds.width();
	}
	
	public static int spToPx(float spValue) {
		float scale = MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
	
	public static int screenHeight = -1;
	public static int getScreenHeight(Context context) {
		if (screenHeight <= 0) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
			DisplayMetrics outMetrics = new DisplayMetrics();  
			wm.getDefaultDisplay().getMetrics(outMetrics);
			screenHeight = outMetrics.heightPixels;
		}
		return screenHeight;
	}

	public static float measureTextHeight(Context context, String text, float textSize) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(textSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds); 
		return bounds.height();
	}
}
