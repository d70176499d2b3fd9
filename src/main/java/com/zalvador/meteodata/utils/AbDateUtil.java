/*
 * Formats and parses dates with SimpleDateFormat in the China locale, and builds on that to count
 * the days since a time and to name a weekday. Null or unparseable input gives null, an empty
 * string or -1 instead of an exception.
 */
package com.zalvador.meteodata.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AbDateUtil {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static Date getDateByFormat(String strDate, String format) {
		if (strDate == null) {
			return null;
		}
		try {
			// A new formatter on each call, so no formatter state is shared between threads.
			return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getStringByFormat(Date date, String format) {
		return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}

	/**
	 * Whole days from the given "yyyy-MM-dd HH:mm:ss" time to now; -1 when it can't be read.
	 */
	public static int getOffectDay(String date) {
		Date d = getDateByFormat(date, "yyyy-MM-dd HH:mm:ss");
		if (d == null) {
			return -1;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		// A future time gives -1; otherwise whole days, truncated: 47 hours ago gives 1.
		return diff < 0 ? -1 : (int) (diff / (24L * 60 * 60 * 1000));
	}

	/**
	 * The weekday of a date; a format without a year means this year.
	 */
	public static String getWeekNumber(String strDate, String format) {
		Date d = getDateByFormat(strDate, format);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTime(d);
		// A format such as MM-dd parses into 1970, so the current year is put back before the
		// weekday is read.
		if (!format.contains("y")) {
			c.set(Calendar.YEAR, year);
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes WEEK from
		// Sunday.
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
