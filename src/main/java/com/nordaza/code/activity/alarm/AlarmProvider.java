/*
 * Stores alarms in one SQLite table, "alarms" in alarms.db, and exposes it through a
 * ContentProvider. MATCHER sorts each URI into the whole table or a single row. where() and args()
 * turn a single-row URI into an "_id=?" filter that is merged with the caller's selection. Each
 * write then notifies observers of the changed URI, and query cursors watch the URI they were
 * asked for.
 */
package com.nordaza.code.activity.alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The alarms behind Alarm.AlarmColumns.CONTENT_URI (".../alarm" and ".../alarm/ID"), in the
 * app's own SQLite file.
 */
public class AlarmProvider extends ContentProvider {
	private static final String TABLE = "alarms";
	private static final int ALARMS = 1;
	private static final int ALARM_ID = 2;
	/**
	 * "#" in the pattern matches only a numeric path segment, so ".../alarm/7" is ALARM_ID and
	 * ".../alarm/x" matches nothing.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String authority = Alarm.AlarmColumns.CONTENT_URI.getAuthority();
		MATCHER.addURI(authority, "alarm", ALARMS);
		MATCHER.addURI(authority, "alarm/#", ALARM_ID);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// An unknown URI throws from where(). With no sort order given, DEFAULT_SORT_ORDER is
		// used.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
				null, null, TextUtils.isEmpty(sortOrder) ? Alarm.AlarmColumns.DEFAULT_SORT_ORDER : sortOrder);
		// Observers of this URI hear about later insert, update and delete calls, so the cursor
		// can be re-queried.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
		case ALARMS:
			return "vnd.android.cursor.dir/alarms";
		case ALARM_ID:
			return "vnd.android.cursor.item/alarms";
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Rows are only inserted through the table URI; an id URI is rejected.
		if (MATCHER.match(uri) != ALARMS) {
			throw new IllegalArgumentException("Cannot insert into URL " + uri);
		}
		// MESSAGE is the null-column hack, so an empty ContentValues still inserts a row with a
		// NULL message.
		long id = helper.getWritableDatabase().insert(TABLE, Alarm.AlarmColumns.MESSAGE, values);
		Uri alarmUri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, id);
		// The notification goes out on the new row's URI, not on the table URI the caller passed.
		getContext().getContentResolver().notifyChange(alarmUri, null);
		return alarmUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// For an id URI, only that row is updated, further limited by the caller's selection.
		int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * ".../alarm/ID" adds "_id=?" to the selection; its value goes first in args().
	 */
	private static String where(Uri uri, String selection) {
		switch (MATCHER.match(uri)) {
		case ALARMS:
			return selection;
		case ALARM_ID:
			// Example: ".../alarm/7" with selection "enabled=1" gives "_id=? AND (enabled=1)", and
			// args() gives ["7", ...the caller's args]. The parentheses keep an OR in the caller's
			// selection inside the id filter.
			return Alarm.AlarmColumns._ID + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (MATCHER.match(uri) != ALARM_ID) {
			return selectionArgs;
		}
		List<String> args = new ArrayList<String>();
		// The row id must come first because "_id=?" is the first placeholder in the string
		// where() builds.
		args.add(uri.getLastPathSegment());
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return args.toArray(new String[args.size()]);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Schema version 1. onCreate below runs only when the file does not exist yet.
			super(context, "alarms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + Alarm.AlarmColumns._ID + " INTEGER PRIMARY KEY, "
					+ Alarm.AlarmColumns.HOUR + " INTEGER, " + Alarm.AlarmColumns.MINUTES + " INTEGER, "
					+ Alarm.AlarmColumns.DAYS_OF_WEEK + " INTEGER, " + Alarm.AlarmColumns.ALARM_TIME + " INTEGER, "
					+ Alarm.AlarmColumns.ENABLED + " INTEGER, " + Alarm.AlarmColumns.VIBRATE + " INTEGER, "
					+ Alarm.AlarmColumns.MESSAGE + " TEXT, " + Alarm.AlarmColumns.ALERT + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
