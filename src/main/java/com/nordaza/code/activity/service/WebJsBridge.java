/*
 * Exposes two methods to page script. Each stores its argument on the activity before posting the
 * message, so the handler sees the new value.
 */
package com.nordaza.code.activity.service;

import android.webkit.JavascriptInterface;

/**
 * What a page calls as ktsApp.*: setKey hands over a data key (message 2), appendData the data
 * itself in pieces (message 4). Calls arrive on a WebView thread, so the handler does the work.
 */
class WebJsBridge {
	final WebActivity activity;

	WebJsBridge(WebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void setKey(String key) {
		activity.h5Key = key;
		activity.handler.sendEmptyMessage(2);
	}

	@JavascriptInterface
	public void appendData(String part) {
		// Pieces pile up in the order they arrive; nothing here clears the buffer.
		activity.h5Buffer.append(part);
		activity.handler.sendEmptyMessage(4);
	}
}
