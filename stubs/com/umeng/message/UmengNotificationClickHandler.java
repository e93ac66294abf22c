// Stand-in for Umeng push com.umeng.message.UmengNotificationClickHandler (what a tapped push notification goes to).
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UHandler {
	@Override
	public void handleMessage(Context context, UMessage message) {
		if (UMessage.AFTER_OPEN_CUSTOM.equals(message.after_open)) {
			dealWithCustomAction(context, message);
		} else {
			launchApp(context, message);
		}
	}

	public void launchApp(Context context, UMessage message) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void dealWithCustomAction(Context context, UMessage message) {
	}
}
