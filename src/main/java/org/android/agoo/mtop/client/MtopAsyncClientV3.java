/*
 * Sends an asynchronous request using an app key, secret and API name stored through the setters,
 * which must be called before request because the fields are read at call time. The request gets
 * the credentials, is turned into parameters and goes to the inherited sendAsync.
 */
package org.android.agoo.mtop.client;

import android.content.Context;

import com.umeng.message.proguard.v;

import org.android.agoo.mtop.core.AbstractAsyncClient;
import org.android.agoo.mtop.core.RequestParams;

public class MtopAsyncClientV3 extends AbstractAsyncClient implements MtopClient {
	private static final String TAG = "MtopAsyncClientV3";

	private String appKey;

	private String appSecret;

	private String apiName;

	@Override
	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public final void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	@Override
	public final void request(Context context, MtopRequest mtopRequest,
			ResponseCallback callback) {
		try {
			MtopRequestHelper.setCredentials(mtopRequest, appKey, appSecret);
			RequestParams params = MtopRequestHelper.buildParams(context, mtopRequest);
			// apiName is passed as is, so it is null if setApiName was never called.
			sendAsync(context, apiName, params, callback);
		} catch (Throwable e) {
			v.e(TAG, "getV3", e);
			// Any Throwable from the credential, parameter or send steps goes to the callback with
			// null for the other two arguments instead of being thrown to the caller.
			callback.onFailure(e, null, null);
		}
	}

	@Override
	public final void setApiName(String apiName) {
		this.apiName = apiName;
	}
}
