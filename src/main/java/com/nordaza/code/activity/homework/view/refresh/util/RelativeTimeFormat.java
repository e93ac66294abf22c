/*
 * Passes the pattern and the single int straight to String.format and returns its result.
 */
package com.nordaza.code.activity.homework.view.refresh.util;

/**
 * Fills the number into a "N minutes ago" style pattern.
 */
public class RelativeTimeFormat {
	public static String format(String pattern, int value) {
		return String.format(pattern, value);
	}
}
