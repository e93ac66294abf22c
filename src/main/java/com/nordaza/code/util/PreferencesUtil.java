/*
 * Typed get and put over one shared SharedPreferences, which is created on first use from the
 * application context and kept in Library.preferences. Values are read from getAll rather than the
 * typed getters, so a stored value of another type is converted instead of throwing
 * ClassCastException.
 */
package com.nordaza.code.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nordaza.code.base.Library;

/**
 * Reads and writes Library.preferences. The type of the default value decides the type returned
 * (String, Integer, Float, Boolean, Long): a value stored under another type is converted to it
 * (e.g. an int read with a String default comes back as its text); one that can't be converted
 * gives the default back.
 */
public class PreferencesUtil {

	/**
	 * Fills Library.preferences with the default SharedPreferences on first use; it stays null
	 * while Library.context is null, and then reads return defaults and writes are dropped.
	 */
	private static SharedPreferences preferences() {
		if (Library.preferences == null && Library.context != null) {
			Library.preferences = PreferenceManager.getDefaultSharedPreferences(Library.context);
		}
		return Library.preferences;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getPreferences(String key, T defValue) {
		SharedPreferences sp = preferences();
		Object stored = sp == null ? null : sp.getAll().get(key);
		// A missing key gives the default; a null default gives the stored value unconverted,
		// whatever its type.
		if (stored == null || defValue == null) {
			return stored == null ? defValue : (T) stored;
		}
		try {
			Object value;
			if (defValue instanceof String) {
				value = String.valueOf(stored);
			} else if (defValue instanceof Integer) {
				// Numbers are narrowed, e.g. a stored float 2.7 read with an Integer default gives
				// 2; text is trimmed and parsed, so " 12" gives 12 and "abc" falls back to the
				// default.
				value = stored instanceof Number ? ((Number) stored).intValue() : Integer.parseInt(stored.toString().trim());
			} else if (defValue instanceof Float) {
				value = stored instanceof Number ? ((Number) stored).floatValue() : Float.parseFloat(stored.toString().trim());
			} else if (defValue instanceof Long) {
				value = stored instanceof Number ? ((Number) stored).longValue() : Long.parseLong(stored.toString().trim());
			} else if (defValue instanceof Boolean) {
				// Boolean.valueOf never throws: any text other than "true" (case ignored) gives
				// false, not the default.
				value = stored instanceof Boolean ? stored : Boolean.valueOf(stored.toString().trim());
			} else {
				// For other default types, such as a Set, the stored value is used only when it is
				// an instance of the default's class.
				value = defValue.getClass().isInstance(stored) ? stored : defValue;
			}
			return (T) value;
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * Stores the value under its own type; anything that is not an Integer, Float, Boolean or
	 * Long is stored as its String form (null as "").
	 */
	public static void putPreferences(String key, Object value) {
		SharedPreferences sp = preferences();
		if (sp == null) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// For example, a Double is stored as text, and a later read with a Float default
			// parses it back.
			editor.putString(key, value == null ? "" : String.valueOf(value));
		}
		// commit writes to disk before returning and blocks the calling thread until it is done.
		editor.commit();
	}
}
