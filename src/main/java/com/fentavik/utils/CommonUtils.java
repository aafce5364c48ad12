/*
 * Helpers for rounding, summing a folder's size and checking phone and email input; the validators
 * show a toast naming the problem whenever they return false.
 */
package com.fentavik.utils;

import android.text.TextUtils;

import com.fentavik.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	public static double round2(double value) {
		// Rounds half up to two decimals: 3.14159 becomes 314.159, rounds to 314, then 3.14.
		return Math.round(value * 100) / 100.0;
	}

	public static long getFolderSize(File file) {
		long size = 0;
		try {
			// listFiles gives null for a path that is not a readable directory; the resulting
			// exception is caught and the size summed so far is returned.
			File flist[] = file.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public static boolean isValidPhone(String phone) {
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(R.string.phone_null_tip);
		} else {
			// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18.
			Pattern pattern = Pattern.compile("^(13|15|14|17|18)[0-9]{9}$");  
			Matcher matcher = pattern.matcher(phone);  
			if (!matcher.matches()) {
				ToastUtils.showToast(R.string.please_input_valid_phone_tip);
			} else {
				valid = true;
			}
		}
		
		return valid;
	}
	
	public static boolean isValidEmail(String email) {
		boolean valid = false;
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showToast(R.string.email_null_tip);
		} else {
			// Matching is case-sensitive and the classes allow only lowercase letters, so an
			// address with capitals is rejected.
			Pattern pattern = Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$");
			Matcher matcher = pattern.matcher(email);  
			if (!matcher.matches()) {
				ToastUtils.showToast(R.string.email_valid_tip);
			} else {
				valid = true;
			}
		}
		
		return valid;
	}
}
