/*
 * Reads this app's version code and name once, in the static initializer run on first use of the
 * class, and serves them from constants afterwards.
 */
package com.fentavik.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentavik.app.MyApplication;

public class AppVersion {
	private static final int versionCode;
	private static final String versionName;
	private static final String packageName;

	static {
		// Fallbacks kept when the package lookup throws NameNotFoundException, which is caught and
		// otherwise ignored.
		int code = 1;
		String name = "1.0.0";

		packageName = MyApplication.getInstance().getPackageName();

		PackageManager manager = MyApplication.getInstance().getPackageManager();

		assert (manager != null);

		try {
			PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
			code = packageInfo.versionCode;
			name = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		versionCode = code;
		versionName = name;

	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}
}
