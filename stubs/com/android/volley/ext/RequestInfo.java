// Stands in for the volley-ext fork (HTTP/DB): one API request as NetRequest and NetLoading build it.
package com.android.volley.ext;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
	/** The value for requestMethod, as volley's Request.Method. */
	public static final int POST = 1;

	public Context context = null;
	public boolean isShowBar = true;
	public String showBarMsg = "数据加载中……";
	public int requestMethod = POST;
	public String url = "";
	/** Sent form-encoded in the body. */
	public Map<String, String> params = new HashMap<String, String>();
	public NetRequestCallback netRequestCallback = null;

	public static abstract class NetRequestCallback {
		public abstract void requestSuccess(Exception e, int code, String msg, boolean isCacheData);
	}
}
