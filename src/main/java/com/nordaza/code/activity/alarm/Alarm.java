/*
 * Models one alarm: its time, repeat days, vibrate flag, label and ringtone. An Alarm is built in
 * one of three ways: from a database cursor whose columns follow AlarmColumns.QUERY_COLUMNS, from
 * a Parcel written by writeToParcel, or with defaults for the current time. The nested DaysOfWeek
 * keeps the repeat days as a seven-bit mask. It derives display text, a boolean array and the
 * number of days until the next enabled day.
 */
package com.nordaza.code.activity.alarm;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.util.Log;

import com.nordaza.ktslib.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class Alarm implements Parcelable {

	public static class AlarmColumns implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ "com.nordaza.code.activity.alarm" + ".3l" + "/alarm");

		public static final String HOUR = "hour";
		public static final String MINUTES = "minutes";
		public static final String DAYS_OF_WEEK = "daysofweek";
		public static final String ALARM_TIME = "alarmtime";
		public static final String ENABLED = "enabled";
		public static final String VIBRATE = "vibrate";
		public static final String MESSAGE = "message";
		public static final String ALERT = "alert";

		/**
		 * Sorts by hour, then by minutes ascending; hour also sorts ascending by SQL default, so
		 * alarms come out in time-of-day order.
		 */
		public static final String DEFAULT_SORT_ORDER = HOUR + ", "
				+ MINUTES + " ASC";

		public static final String WHERE_ENABLED = ENABLED + "=1";

		/**
		 * The projection order must match the COLUMN_* indices below, since the cursor constructor
		 * reads columns by position.
		 */
		static final String[] QUERY_COLUMNS = { _ID, HOUR, MINUTES,
				DAYS_OF_WEEK, ALARM_TIME, ENABLED, VIBRATE, MESSAGE, ALERT };

		public static final int COLUMN_ID = 0;
		public static final int COLUMN_HOUR = 1;
		public static final int COLUMN_MINUTES = 2;
		public static final int COLUMN_DAYS_OF_WEEK = 3;
		public static final int COLUMN_ALARM_TIME = 4;
		public static final int COLUMN_ENABLED = 5;
		public static final int COLUMN_VIBRATE = 6;
		public static final int COLUMN_MESSAGE = 7;
		public static final int COLUMN_ALERT = 8;
	}

	// Bit mask of repeat days, bit 0 is Monday
	static final class DaysOfWeek {

		/**
		 * Maps a bit index to its Calendar day constant, which is also the index into the
		 * DateFormatSymbols weekday arrays.
		 */
		private static int[] DAY_MAP = new int[] { Calendar.MONDAY,
				Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
				Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY, };

		/**
		 * 0x7f, with all seven bits set, means every day; 0 means no repeat.
		 */
		private int mDays;

		DaysOfWeek(int days) {
			mDays = days;
		}

		public String toDisplayString(Context context, boolean showNever) {
			StringBuilder ds = new StringBuilder();

			if (mDays == 0) {
				return showNever ? context.getText(R.string.never)
						.toString() : "";
			}

			if (mDays == 0x7f) {
				return context.getText(R.string.every_day).toString();
			}

			// Counts set bits for two purposes: to choose short or full names, and to know when to
			// stop adding the separator. For example, mask 0b0000101 gives 2, so the short Monday
			// and Wednesday names are joined by day_concat.
			int dayCount = 0, days = mDays;
			while (days > 0) {
				if ((days & 1) == 1)
					dayCount++;
				days >>= 1;
			}

			DateFormatSymbols dfs = new DateFormatSymbols();
			String[] dayList = (dayCount > 1 ? dfs.getShortWeekdays()
					: dfs.getWeekdays());

			for (int i = 0; i < 7; i++) {
				if ((mDays & (1 << i)) != 0) {
					ds.append(dayList[DAY_MAP[i]]);
					// Decrementing once per appended day keeps the separator out after the last
					// name.
					dayCount -= 1;
					if (dayCount > 0)
						ds.append(context.getText(R.string.day_concat));
				}
			}
			return ds.toString();
		}

		private boolean isDayEnabled(int day) {
			return (mDays & (1 << day)) > 0;
		}

		public void setDay(int day, boolean enable) {
			if (enable) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public void copyFrom(DaysOfWeek dow) {
			mDays = dow.mDays;
		}

		public int getDaysMask() {
			return mDays;
		}

		public boolean[] toBooleanArray() {
			boolean[] ret = new boolean[7];
			for (int i = 0; i < 7; i++) {
				ret[i] = isDayEnabled(i);
			}
			return ret;
		}

		public boolean isRepeating() {
			return mDays != 0;
		}

		public int daysUntilNext(Calendar current) {
			// A one-shot alarm has no next repeat day, which is reported as -1.
			if (mDays == 0) {
				return -1;
			}

			// Monday-based index of today
			int today = (current.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// Steps forward from today, so 0 means today is enabled. For example, with Monday and
			// Wednesday set, a Thursday (today 3) first matches at day 4, which is Monday.
			int day = 0;
			for (; day < 7; day++) {
				if (isDayEnabled((today + day) % 7)) {
					break;
				}
			}
			return day;
		}

	}
	public int alarmId;
	public boolean enabled;
	public int hour, minutes;
	public DaysOfWeek daysOfWeek;
	/**
	 * AlarmReceiver compares this millisecond value with the current time and drops alarms more
	 * than 30 minutes past it.
	 */
	public long alarmTime;
	public boolean vibrate;
	public String message;
	public Uri alert;
	public boolean silent;
	public Alarm(Cursor c) {
		alarmId = c.getInt(AlarmColumns.COLUMN_ID);
		vibrate = c.getInt(AlarmColumns.COLUMN_VIBRATE) == 1;
		hour = c.getInt(AlarmColumns.COLUMN_HOUR);
		minutes = c.getInt(AlarmColumns.COLUMN_MINUTES);
		daysOfWeek = new DaysOfWeek(c.getInt(AlarmColumns.COLUMN_DAYS_OF_WEEK));
		alarmTime = c.getLong(AlarmColumns.COLUMN_ALARM_TIME);
		enabled = c.getInt(AlarmColumns.COLUMN_ENABLED) == 1;
		message = c.getString(AlarmColumns.COLUMN_MESSAGE);
		
		// A stored "silent" means no sound and leaves alert null. Any other non-empty value is
		// parsed as a URI, and a null or empty value falls back to the default alarm ringtone.
		String alertString = c.getString(AlarmColumns.COLUMN_ALERT);
		if ("silent".equals(alertString)) {
			Log.v("...........", "Alarm is marked as silent");
			silent = true;
		} else {
			if (alertString != null && alertString.length() != 0) {
				alert = Uri.parse(alertString);
			}
			if (alert == null) {
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}
		}
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other misreads every later field.
	 */
	public Alarm(Parcel p) {
		alarmId = p.readInt();
		enabled = p.readInt() == 1;
		hour = p.readInt();
		minutes = p.readInt();
		daysOfWeek = new DaysOfWeek(p.readInt());
		alarmTime = p.readLong();
		vibrate = p.readInt() == 1;
		message = p.readString();
		alert = p.readParcelable(null);
		silent = p.readInt() == 1;
	}

	/**
	 * Defaults are id -1, the current hour and minute, disabled, no repeat days, vibrating, the
	 * default alarm ringtone and not silent.
	 */
	public Alarm() {
		alarmId = -1;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minutes = cal.get(Calendar.MINUTE);
		vibrate = true;
		daysOfWeek = new DaysOfWeek(0);
		alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(alarmId);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeInt(daysOfWeek.getDaysMask());
		p.writeLong(alarmTime);
		p.writeInt(vibrate ? 1 : 0);
		p.writeString(message);
		p.writeParcelable(alert, flags);
		p.writeInt(silent ? 1 : 0);
	}

	public static final Parcelable.Creator<Alarm> CREATOR = new AlarmCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLabelOrDefault(Context context) {
		// A null or empty label falls back to the alarm_list_title string.
		if (message == null || message.length() == 0) {
			return context.getString(R.string.alarm_list_title);
		}
		return message;
	}
}
