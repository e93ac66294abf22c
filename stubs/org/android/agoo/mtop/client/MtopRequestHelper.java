// Stand-in for Umeng push's agoo org.android.agoo.mtop.client.MtopRequestHelper.
package org.android.agoo.mtop.client;

import android.content.Context;

import org.android.agoo.mtop.core.RequestParams;

/**
 * There is no push gateway to send a request to (AbstractAsyncClient), so nothing is kept.
 */
public class MtopRequestHelper {
	private MtopRequestHelper() {
	}

	public static void setCredentials(MtopRequest request, String appKey, String appSecret) {
	}

	public static RequestParams buildParams(Context context, MtopRequest request) {
		return new RequestParams();
	}
}
