/*
 * Adapts the library's four-argument callback to a three-argument abstract method, reordering the
 * values and dropping isCacheData, so a subclass cannot tell cached replies from fresh ones.
 */
package com.nordaza.code.net;

import com.android.volley.ext.RequestInfo;

/**
 * A request callback in the shorter form some screens use: the same code and body without the
 * cache flag.
 */
public abstract class NetRequestCallBack extends RequestInfo.NetRequestCallback {
	@Override
	public void requestSuccess(Exception e, int code, String msg, boolean isCacheData) {
		onResponse(code, msg, e);
	}

	public abstract void onResponse(int code, String body, Exception e);
}
