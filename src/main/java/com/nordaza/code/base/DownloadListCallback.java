/*
 * Callback handed to NetRequest for one download batch. It counts replies against total and calls
 * BaseBitmapActivity.onDownloadsFinished exactly once.
 */
package com.nordaza.code.base;

import com.android.volley.ext.RequestInfo;

import org.apache.http.HttpStatus;

/**
 * Counts the replies of a file-list download. The last file, or the first failure, lets the
 * activity go on; later replies are ignored.
 */
class DownloadListCallback extends RequestInfo.NetRequestCallback {
	final BaseBitmapActivity activity;
	final int total;
	private int received = 0;
	private boolean finished = false;

	DownloadListCallback(BaseBitmapActivity activity, int total) {
		this.activity = activity;
		this.total = total;
	}

	@Override
	public void requestSuccess(Exception error, int statusCode, String data, boolean fromCache) {
		if (finished) {
			return;
		}
		received++;
		// With total 3, replies of 200, 200, 200 finish on the third. Replies of 200 then 404
		// finish on the second, and the finished check drops the third.
		if (statusCode != HttpStatus.SC_OK || received >= total) {
			finished = true;
			activity.onDownloadsFinished();
		}
	}
}
