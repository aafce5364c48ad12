/*
 * Returns the platform release, the device model and the current login session id taken from
 * LoginSession.
 */
package com.fentavik.utils;

import android.os.Build;

/**
 * Device fields that every request carries.
 */
public class SystemInfo {

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getSessionId() {
		return LoginSession.getSessionId();
	}
}
