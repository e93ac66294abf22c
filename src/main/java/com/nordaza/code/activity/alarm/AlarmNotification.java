package com.nordaza.code.activity.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

/**
 * The reminders' notifications: one per alarm, its id the alarm's.
 */
public class AlarmNotification {
	private static final String CHANNEL_ID = "alarm";

	/**
	 * Takes down every alarm's notification, so only the newest reminder shows.
	 */
	public static void clear(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Cursor cursor = context.getContentResolver().query(Alarm.AlarmColumns.CONTENT_URI,
				new String[] { Alarm.AlarmColumns._ID }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				manager.cancel(cursor.getInt(0));
			}
			cursor.close();
		}
	}

	/**
	 * A builder on the reminders' channel, made on first use where the system has channels.
	 */
	static Notification.Builder builder(Context context) {
		if (Build.VERSION.SDK_INT < 26) {
			return new Notification.Builder(context);
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "早晚听提醒", NotificationManager.IMPORTANCE_HIGH));
		}
		return new Notification.Builder(context, CHANNEL_ID);
	}
}
