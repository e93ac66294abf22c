/*
 * Clears the reminder notifications by reading every stored alarm id from the provider and
 * cancelling the notification with that id.
 */
package com.nordaza.code.activity.alarm;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

/**
 * The reminders' notifications: one per alarm, its id the alarm's.
 */
public class AlarmNotification {
	/**
	 * Takes down every alarm's notification, so only the newest reminder shows.
	 */
	public static void clear(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Cursor cursor = context.getContentResolver().query(Alarm.AlarmColumns.CONTENT_URI,
				new String[] { Alarm.AlarmColumns._ID }, null, null, null);
		// A null cursor means the query returned nothing to iterate, so no notification is
		// cancelled.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				manager.cancel(cursor.getInt(0));
			}
			cursor.close();
		}
	}
}
