// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the app's line to the WeChat app).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** false when WeChat does not take the request. */
	boolean sendReq(BaseReq req);

	/** Hands WeChat's answer in intent to handler; false when the intent is not from WeChat. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
