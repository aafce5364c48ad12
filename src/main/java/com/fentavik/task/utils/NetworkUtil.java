/*
 * Reports whether the device has an active, connected network. A missing ConnectivityManager or no
 * active network counts as unavailable, and reaching the internet is not checked.
 */
package com.fentavik.task.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentavik.app.MyApplication;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(MyApplication.getInstance());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
