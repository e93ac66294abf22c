/*
 * Closes a stream or other Closeable, ignoring null and any exception from close.
 */
package com.nordaza.code.util;

import java.io.Closeable;

public class IOUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}
}
