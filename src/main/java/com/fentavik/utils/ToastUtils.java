/*
 * Shows short toasts whose text sits in the app's my_toast_layout view instead of the default
 * toast look; both overloads end in showCustomToast.
 */
package com.fentavik.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavik.R;
import com.fentavik.app.MyApplication;

public class ToastUtils {

	public static void showToast(int resId) {
		showCustomToast(MyApplication.getInstance().getString(resId));
	}
	
	public static void showToast(CharSequence text) {
		showCustomToast(text);
	}

	private static void showCustomToast(CharSequence text) {
		// A null text is shown as an empty toast rather than failing.
		if (text == null) {
			text = "";
		}
		// The application context lets callers without an activity show toasts.
		Toast toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.my_toast_layout, null, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_my_toast);
		textView.setText(text);
		toast.setView(view);
		toast.show();
	}
}
