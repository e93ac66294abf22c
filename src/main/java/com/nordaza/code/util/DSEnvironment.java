/*
 * Reports whether the app runs as a debuggable build, read from the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo.
 */
package com.nordaza.code.util;

import android.content.pm.ApplicationInfo;

import com.nordaza.code.base.Library;

public class DSEnvironment {

	/**
	 * True when the running app is debuggable; false before the Application has a context.
	 */
	public static boolean isDebug() {
		if (Library.context == null) {
			return false;
		}
		return (Library.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
