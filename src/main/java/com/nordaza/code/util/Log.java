/*
 * Thin wrapper over android.util.Log at the info, debug and error levels; the one-argument forms
 * use the fixed TAG.
 */
package com.nordaza.code.util;

/**
 * android.util.Log with a default tag, so a message alone can be logged.
 */
public class Log {

	private static final String TAG = "kutingshuo";

	public static void i(String msg) {
		// String.valueOf turns a null message into "null", because android.util.Log rejects a null
		// message.
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
