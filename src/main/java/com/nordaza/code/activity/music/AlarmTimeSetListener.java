/*
 * Passes the picked hour (0 to 23) and minute unchanged to DetailActivity.setReminder, which
 * schedules the reminder and confirms it with a toast.
 */
package com.nordaza.code.activity.music;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * The time picked for a daily listening reminder.
 */
class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final DetailActivity activity;

	AlarmTimeSetListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.setReminder(hourOfDay, minute);
	}
}
