// Stands in for the volley-ext fork (HTTP/DB): one API request as NetRequest and NetLoading build it.
package com.android.volley.ext;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
	/** Values for requestMethod, as volley's Request.Method. */
	public static final int GET = 0;
	public static final int POST = 1;

	public Context context = null;
	public boolean isShowBar = true;
	public String showBarMsg = "数据加载中……";
	public int requestMethod = POST;
	public String url = "";
	/** Sent form-encoded: in the body for POST, in the query string for GET. */
	public Map<String, String> params = new HashMap<String, String>();
	public NetRequestCallback netRequestCallback = null;

	public RequestInfo() {
	}

	public RequestInfo(Context context, String url, NetRequestCallback netRequestCallback) {
		this.context = context;
		this.url = url;
		this.netRequestCallback = netRequestCallback;
	}

	/** A null value is left out. */
	public RequestInfo put(String key, Object value) {
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
		return this;
	}

	public static abstract class NetRequestCallback {
		public abstract void requestSuccess(Exception e, int code, String msg, boolean isCacheData);
	}
}
