/*
 * Formats epoch-millisecond strings as MM-dd, yyyy-MM-dd or HH:mm, and formatRelativeTime picks
 * among them by how long ago the moment was. Each formatter builds a new SimpleDateFormat per call
 * in the default time zone and returns "" for null, empty or "null" input.
 */
package com.fentavik.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(String timeStamp) {
		Date now = new Date();
		// Whole hours elapsed; a future stamp gives a negative value and takes the under-24-hours
		// branch.
		long intervalHour = (now.getTime() - toTimestamp(timeStamp).getTime()) / (60 * 60 * 1000);

		// More than 365 whole days old: the full date is used only when the stamp's month is later
		// in the year than the current month.
		if (intervalHour / 24 > 365) {
			if (new Date().getMonth() >= toTimestamp(timeStamp).getMonth()) {
				return formatMonthDay(timeStamp);
			} else {
				return formatDate(timeStamp);
			}
		} else {
			if (intervalHour < 24) {
				// Within 24 hours, a stamp whose hour is later than the current hour is from
				// yesterday and gets MM-dd, for example 23:10 seen at 08:00.
				if (new Date().getHours() >= toTimestamp(timeStamp).getHours()) {
					return formatHourMinute(timeStamp);
				} else {
					return formatMonthDay(timeStamp);
				}
			} else {
				return formatMonthDay(timeStamp);
				
			}
		}
	}
	
	public static Timestamp toTimestamp(String timeStamp) {
		// Throws NumberFormatException unless timeStamp is a plain long.
		Timestamp ts = new Timestamp(Long.parseLong(timeStamp));
		return ts;
	}
	
	public static String formatMonthDay(String time) {    
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("MM-dd");    
		String timeStr = "";    
		if(time != null && !TextUtils.isEmpty(time) && !time.equals("null")) {
			timeStr = format.format(new Date(Long.valueOf(time)));
		}   
		return timeStr;   
	}
	
	public static String formatDate(String time) {    
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");    
		String timeStr = "";    
		if(time != null && !TextUtils.isEmpty(time) && !time.equals("null")) {
			timeStr = format.format(new Date(Long.valueOf(time)));
		}   
		return timeStr;   
	}
	
	
	
	public static String formatHourMinute(String time) {    
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm");    
		String timeStr = "";    
		if(time != null && !TextUtils.isEmpty(time) && !time.equals("null")) {
			timeStr = format.format(new Date(Long.valueOf(time)));
		}   
		return timeStr;   
	}
}
