/*
 * Lets code post message 1 to reload the activity's current area step on the handler's thread;
 * every other message is ignored.
 */
package com.nordaza.code.activity.school;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 lists the areas of the current step again.
 */
class SchoolAddressHandler extends Handler {
	final SchoolAddressActivity activity;

	SchoolAddressHandler(SchoolAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadCities();
		}
	}
}
