/*
 * Message handler for ServiceActivity: a message whose what is 1 closes the shared NetRequest
 * progress bar, and every other code is ignored.
 */
package com.nordaza.code.activity;

import android.os.Handler;
import android.os.Message;

import com.nordaza.code.net.NetRequest;

class ServiceHandler extends Handler {
	final ServiceActivity activity;
	ServiceHandler(ServiceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			NetRequest.getInstance().closeProgressBar(true);
			break;
		default:
			break;
		}
	}
};
