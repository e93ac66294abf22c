// Stands in for the volley-ext fork (HTTP/DB): the listener HttpTools calls back on the main looper.
package com.android.volley.ext;

public interface HttpCallback {
	void onStart();

	/** Follows onResult, onError or onErrorFaild; not called after onCancelled. */
	void onFinish();

	/** The body of a 2xx reply; for a download, the path of the saved file. */
	void onResult(String result);

	/** No reply: the connection or the transfer failed. */
	void onError(Exception e);

	/** The server replied with a status outside 2xx. */
	void onErrorFaild(Exception e);

	/** quitDownloadQueue stopped the transfer. */
	void onCancelled();

	/** count is the total number of bytes (only reported when known), current the bytes moved so far. */
	void onLoading(long count, long current);
}
