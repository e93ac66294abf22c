// Stand-in for Umeng push's agoo org.android.agoo.mtop.client.MtopRequestHelper.
package org.android.agoo.mtop.client;

import android.content.Context;

import org.android.agoo.mtop.core.RequestParams;

import java.util.Map;

public class MtopRequestHelper {
	private MtopRequestHelper() {
	}

	public static void setCredentials(MtopRequest request, String appKey, String appSecret) {
		request.appKey = appKey;
		request.appSecret = appSecret;
	}

	/**
	 * The request's api, version, app key, a timestamp in seconds and its own parameters.
	 */
	public static RequestParams buildParams(Context context, MtopRequest request) {
		RequestParams params = new RequestParams();
		params.put("api", request.api);
		params.put("v", request.v);
		params.put("appKey", request.appKey);
		params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
		for (Map.Entry<String, String> entry : request.params.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		return params;
	}
}
