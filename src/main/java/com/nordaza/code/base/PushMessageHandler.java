/*
 * Umeng registration callback: success logs the device token and failure logs the code and
 * message. Neither result is stored or retried.
 */
package com.nordaza.code.base;

import com.nordaza.code.util.Log;
import com.umeng.message.IUmengRegisterCallback;

/**
 * Hears the outcome of registering for push (注册推送服务); the device token is only logged.
 */
class PushMessageHandler implements IUmengRegisterCallback {
	final KutingshuoLibrary library;

	PushMessageHandler(KutingshuoLibrary library) {
		this.library = library;
	}

	@Override
	public void onSuccess(String deviceToken) {
		Log.i("push registered, device token " + deviceToken);
	}

	@Override
	public void onFailure(String code, String message) {
		Log.e("push", "register failed " + code + ": " + message);
	}
}
