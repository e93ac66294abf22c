// Stand-in for the Qiniu Android SDK's com.qiniu.android.http.ResponseInfo (the outcome of one upload).
package com.qiniu.android.http;

public final class ResponseInfo {
	public static final int NETWORK_ERROR = -1;
	public static final int FILE_ERROR = -3;

	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
	}
}
