// Stand-in for Umeng push's obfuscated logger com.umeng.message.proguard.v.
package com.umeng.message.proguard;

import android.util.Log;

public class v {
	private v() {
	}

	public static void e(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
