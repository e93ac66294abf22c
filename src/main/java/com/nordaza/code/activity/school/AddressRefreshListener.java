/*
 * Turns a progress-helper refresh request into a message with what set to 1 and sends it to
 * SchoolAddressActivity's handler, so the handler decides what a refresh does.
 */
package com.nordaza.code.activity.school;

import android.os.Message;

import com.nordaza.code.helper.ProgressHelper;

class AddressRefreshListener implements ProgressHelper.ProgressListener {
		final SchoolAddressActivity activity;

		AddressRefreshListener(SchoolAddressActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestRefresh() {
			Message message = this.activity.handler.obtainMessage();
			message.what = 1;
			this.activity.handler.sendMessage(message);
		}
	}
