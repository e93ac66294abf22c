/*
 * Wraps a screen's callback for the three login and register calls, so that an HTTP 200 body goes
 * to Token.keepToken before the screen sees the reply.
 */
package com.nordaza.code.net;

import com.android.volley.ext.RequestInfo;

import org.apache.http.HttpStatus;

/**
 * Keeps the token of a successful login or registration before the screen's own callback runs.
 */
class LoginTokenCallback extends RequestInfo.NetRequestCallback {
	final RequestInfo.NetRequestCallback callback;

	LoginTokenCallback(RequestInfo.NetRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void requestSuccess(Exception e, int code, String msg, boolean isCacheData) {
		if (code == HttpStatus.SC_OK) {
			Token.getInstance().keepToken(msg);
		}
		// This runs for every code, so the screen still hears about failures.
		callback.requestSuccess(e, code, msg, isCacheData);
	}
}
