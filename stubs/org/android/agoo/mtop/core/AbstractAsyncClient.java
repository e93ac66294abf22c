// Stand-in for Umeng push's agoo org.android.agoo.mtop.core.AbstractAsyncClient (calls to the push gateway).
package org.android.agoo.mtop.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.android.agoo.mtop.client.ResponseCallback;

import java.io.IOException;

/**
 * There is no push gateway here, so every call fails on the main looper with an IOException.
 */
public abstract class AbstractAsyncClient {
	protected void sendAsync(Context context, final String apiName, RequestParams params, final ResponseCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(new IOException("no push gateway for " + apiName), null, null);
			}
		});
	}
}
