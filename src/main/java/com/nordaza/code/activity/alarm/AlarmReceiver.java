/*
 * Handles a fired alarm broadcast. It rebuilds the Alarm from raw Parcel bytes in the intent and
 * updates the schedule through AlarmScheduler. Unless the alarm is more than 30 minutes late, it
 * then posts a notification that opens DetailActivity, both on tap and as a full-screen intent.
 */
package com.nordaza.code.activity.alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;

import com.nordaza.code.activity.music.DetailActivity;
import com.nordaza.kuaile.R;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * 30 minutes, i.e. 1,800,000 ms past alarmTime, after which the alarm is not shown.
	 */
	private static final int STALE_ALARM_MS = 30 * 60 * 1000;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		Alarm alarm = null;

		byte[] data = intent.getByteArrayExtra(AlarmScheduler.ALARM_RAW_DATA);
		if (data != null) {
			Parcel in = Parcel.obtain();
			in.unmarshall(data, 0, data.length);
			// unmarshall leaves the read position at the end, so it must be reset to 0 before the
			// Alarm is read back.
			in.setDataPosition(0);
			alarm = Alarm.CREATOR.createFromParcel(in);
			in.recycle();
		}

		if (alarm == null) {
			AlarmScheduler.setNextAlarm(context);
			return;
		}
		// The schedule is updated before the staleness check, so even a late alarm is dismissed
		// and then either disabled, if it does not repeat, or rescheduled.
		AlarmScheduler.dismissAlarm(context, alarm.alarmId);

		if (!alarm.daysOfWeek.isRepeating()) {
			AlarmScheduler.enableAlarm(context, alarm.alarmId, false);
		} else {
			AlarmScheduler.setNextAlarm(context);
		}

		if (System.currentTimeMillis() > alarm.alarmTime + STALE_ALARM_MS) {
			Log.v("........", "Ignoring stale alarm");
			return;
		}

		AlarmNotification.clear(context);
		Intent detailIntent = new Intent(context, DetailActivity.class);
		detailIntent.putExtra("intent.extra.alarm", alarm);
        detailIntent.putExtra("alarm", true);
        // Using alarmId as the request code keeps each alarm's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent dPi = PendingIntent.getActivity(context, alarm.alarmId,
                detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(dPi)
                .setContentTitle("闹钟")
                .setContentText("选择暂停或关闭此闹钟")
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true);
        Notification notification = builder.getNotification();
        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS
                | Notification.FLAG_ONGOING_EVENT;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        Intent fullScreenDetailIntent = new Intent(context, DetailActivity.class);
        fullScreenDetailIntent.putExtra("intent.extra.alarm", alarm);
        fullScreenDetailIntent.putExtra("alarm", true);
        // NEW_TASK is required to start an activity from a receiver's non-activity context.
        fullScreenDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        PendingIntent fullscreenAlarmPi = PendingIntent.getActivity(
                context, alarm.alarmId, fullScreenDetailIntent, 0);
        notification.fullScreenIntent = fullscreenAlarmPi;

        NotificationManager nm = getNotificationManager(context);
        // Using alarmId as the notification id makes a later notification for the same alarm
        // replace the earlier one.
        nm.notify(alarm.alarmId, notification);
	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
