/*
 * Formats a Date with a pattern the caller gives; a null date gives "".
 */
package com.nordaza.code.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 月-日, e.g. "07-14"
	 */
	public static final String FORMATOR_MD = "MM-dd";

	public static String getDateStr(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new formatter is made on each call, since a SimpleDateFormat must not be shared
		// between threads.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}
}
