package com.dralatix.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates stored in the database.
 */
public class DateTimeExtensions {

	private static final String[] DB_DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

	/**
	 * The stored date (e.g. "2024-05-07 09:30:00" or "2024-05-07") in the given pattern, or the
	 * text unchanged when it is not a stored date.
	 */
	public static String formatDateString(String dbDate, String pattern) {
		if (dbDate == null) {
			return "";
		}
		for (String dbPattern : DB_DATE_PATTERNS) {
			try {
				Date date = new SimpleDateFormat(dbPattern, Locale.US).parse(dbDate);
				return new SimpleDateFormat(pattern, Locale.US).format(date);
			} catch (ParseException e) {
				// try the next stored form
			}
		}
		return dbDate;
	}

	/**
	 * The time of a stored date and time (e.g. "2024-05-07 09:30:00") as "9:30 AM".
	 */
	public static String formatTime(String dbTime) {
		return formatDateString(dbTime, "h:mm a");
	}
}
