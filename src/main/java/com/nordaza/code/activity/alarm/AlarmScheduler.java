/*
 * Schedules reminders. Each change to the stored alarms ends in setNextAlarm. That method reads
 * every enabled row, works out each one's next due time with nextTime, and writes the soonest time
 * back to its row. It then points a single AlarmManager broadcast at AlarmReceiver, carrying that
 * alarm as marshalled parcel bytes. Only one system alarm exists at a time, so it is the next due
 * alarm and no other.
 */
package com.nordaza.code.activity.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

import java.util.Calendar;

/**
 * Keeps the AlarmManager set for the soonest enabled alarm. When it goes off, AlarmReceiver gets
 * that alarm as raw parcel bytes ("intent.extra.alarm_raw"), with alarmTime set to the time it
 * was due.
 */
public class AlarmScheduler {
	static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

	/**
	 * Stores an enabled alarm (daysMask: bit 0 Monday .. bit 6 Sunday, 0 for once) and schedules.
	 * An alarm already stored for that time is switched back on instead of doubled. Returns its id.
	 */
	public static int addAlarm(Context context, int hour, int minutes, int daysMask, String message) {
		ContentResolver resolver = context.getContentResolver();
		int id = -1;
		// An existing alarm is matched by hour and minutes only; its days and message are then
		// overwritten. Only the first matching row is used.
		Cursor cursor = resolver.query(Alarm.AlarmColumns.CONTENT_URI, Alarm.AlarmColumns.QUERY_COLUMNS,
				Alarm.AlarmColumns.HOUR + "=? AND " + Alarm.AlarmColumns.MINUTES + "=?",
				new String[] { String.valueOf(hour), String.valueOf(minutes) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(Alarm.AlarmColumns.COLUMN_ID);
			}
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(Alarm.AlarmColumns.HOUR, hour);
		values.put(Alarm.AlarmColumns.MINUTES, minutes);
		values.put(Alarm.AlarmColumns.DAYS_OF_WEEK, daysMask);
		// 0 resets any earlier computed due time until setNextAlarm writes a new one.
		values.put(Alarm.AlarmColumns.ALARM_TIME, 0);
		values.put(Alarm.AlarmColumns.ENABLED, 1);
		values.put(Alarm.AlarmColumns.VIBRATE, 1);
		values.put(Alarm.AlarmColumns.MESSAGE, message);
		values.put(Alarm.AlarmColumns.ALERT, "");
		if (id < 0) {
			Uri uri = resolver.insert(Alarm.AlarmColumns.CONTENT_URI, values);
			// The new row's id is read from the URI the provider returned.
			id = (int) ContentUris.parseId(uri);
		} else {
			resolver.update(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, id), values, null, null);
		}
		// Every add reschedules, so a new alarm that falls sooner than the one currently set takes
		// its place.
		setNextAlarm(context);
		return id;
	}

	/**
	 * An id below 0 belongs to an alarm never stored (new Alarm()), so only the schedule is
	 * refreshed.
	 */
	public static void enableAlarm(Context context, int id, boolean enabled) {
		if (id >= 0) {
			ContentValues values = new ContentValues();
			values.put(Alarm.AlarmColumns.ENABLED, enabled ? 1 : 0);
			context.getContentResolver().update(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, id), values, null, null);
		}
		// Runs even for an unstored id, so the system alarm always reflects the stored rows.
		setNextAlarm(context);
	}

	/**
	 * Takes down the notification the alarm put up.
	 */
	public static void dismissAlarm(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/**
	 * Sets the AlarmManager for the soonest enabled alarm, or clears it when none is enabled.
	 */
	public static void setNextAlarm(Context context) {
		long now = System.currentTimeMillis();
		Alarm next = null;
		Cursor cursor = context.getContentResolver().query(Alarm.AlarmColumns.CONTENT_URI, Alarm.AlarmColumns.QUERY_COLUMNS,
				Alarm.AlarmColumns.WHERE_ENABLED, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Alarm alarm = new Alarm(cursor);
				alarm.alarmTime = nextTime(alarm, now);
				// Strict less-than: on equal times, the row read first keeps its place.
				if (next == null || alarm.alarmTime < next.alarmTime) {
					next = alarm;
				}
			}
			cursor.close();
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		// FLAG_IMMUTABLE is required on newer Android versions. FLAG_UPDATE_CURRENT replaces the
		// extras of an existing matching PendingIntent.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		if (next == null) {
			// Request code 0 and an intent with the same component match the PendingIntent set
			// earlier, because extras do not count in intent equality, so this cancels it.
			alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, flags));
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Alarm.AlarmColumns.ALARM_TIME, next.alarmTime);
		// The computed due time is stored on the chosen row, which gives that row's ALARM_TIME the
		// value the broadcast will carry.
		context.getContentResolver().update(ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, next.alarmId), values, null, null);

		Parcel out = Parcel.obtain();
		next.writeToParcel(out, 0);
		// AlarmReceiver has to unmarshall these bytes and rebuild the alarm from them.
		intent.putExtra(ALARM_RAW_DATA, out.marshall());
		out.recycle();
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, flags);
		// On Android 12 and later, setExact without exact-alarm permission throws, so an inexact
		// alarm is set instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, next.alarmTime, operation);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.alarmTime, operation);
		}
	}

	/**
	 * The first time after now at the alarm's hour and minute on one of its days (any day for a
	 * one-shot alarm).
	 */
	static long nextTime(Alarm alarm, long now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
		calendar.set(Calendar.MINUTE, alarm.minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Example: it is 10:30 and the alarm is for 08:00. Today's 08:00 is not after now, so the
		// candidate becomes tomorrow 08:00. An alarm due exactly now also moves a day ahead
		// because the test is <=.
		if (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		int days = alarm.daysOfWeek.daysUntilNext(calendar);
		// Only a positive count moves the date further. Otherwise the next-day-or-today candidate
		// stands.
		if (days > 0) {
			calendar.add(Calendar.DAY_OF_YEAR, days);
		}
		return calendar.getTimeInMillis();
	}
}
