/*
 * Only wraps the ProgressListener interface and has no state or behavior of its own.
 */
package com.nordaza.code.helper;

/**
 * Holds the listener a screen implements to be asked for a refresh of its progress.
 */
public class ProgressHelper {

	public interface ProgressListener {
		void requestRefresh();
	}
}
