// Stand-in for Umeng push com.umeng.message.UmengMessageHandler (what a received push message goes to).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {
	@Override
	public void handleMessage(Context context, UMessage message) {
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
			dealWithCustomMessage(context, message);
		} else {
			dealWithNotificationMessage(context, message);
		}
	}

	public void dealWithCustomMessage(Context context, UMessage message) {
	}

	public void dealWithNotificationMessage(Context context, UMessage message) {
		getNotification(context, message);
	}

	/**
	 * null means the SDK's default notification.
	 */
	public Notification getNotification(Context context, UMessage message) {
		return null;
	}
}
