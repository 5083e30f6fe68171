/*
 * Formats Date objects and epoch-millisecond times with shared static SimpleDateFormat patterns,
 * in the default locale and time zone.
 */
package com.example.zerocloud.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 *
 */
public class DateFormatter2 {
	
	private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	
	public static String formatMinute(Date date) {
		return minuteFormat.format(date);
	}

	public static String formatClock(Date date) {
		return timeFormat.format(date);
	}

	/**
	 * The long overloads wrap the milliseconds in a Date, so both formatMinute forms give the same
	 * text for the same instant.
	 */
	public static String formatMinute(long timeMillis) {
		java.util.Date date = new Date(timeMillis);
		return minuteFormat.format(date);
	}

	public static String formatDay(long timeMillis){
		java.util.Date date = new Date(timeMillis);
		return dayFormat.format(date);
	}
}
