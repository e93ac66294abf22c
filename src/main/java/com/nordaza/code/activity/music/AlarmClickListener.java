/*
 * Forwards the button click to DetailActivity.onAlarmClick, which switches off the opening
 * reminder or asks for a time.
 */
package com.nordaza.code.activity.music;

import android.view.View;

/**
 * The title bar's reminder button.
 */
class AlarmClickListener implements View.OnClickListener {

	final DetailActivity activity;

	AlarmClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onAlarmClick();
	}
}
