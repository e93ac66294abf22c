/*
 * Runs for DetailActivity and dispatches on the action, reading each broadcast's extras and
 * passing them to the matching activity method; other actions are ignored.
 */
package com.nordaza.code.activity.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordaza.code.base.AppConstants;

/**
 * What DetailActivity hears: the package download, and the service's current unit, duration
 * (ints) and progress (longs).
 */
class MusicUpdateReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	MusicUpdateReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AppConstants.MUSIC_ACTION.equals(action)) {
			activity.onPackageDownloaded(intent.getStringExtra(AppConstants.FILE_PATH_KEY));
		} else if (AppConstants.UPDATE_CURRENT_MUSIC_ACTION.equals(action)) {
			// A missing index reads as 0, the first unit.
			activity.onCurrentMusic(intent.getIntExtra(AppConstants.UPDATE_CURRENT_MUSIC_ACTION, 0));
		} else if (AppConstants.UPDATE_DURATION_ACTION.equals(action)) {
			// The current position comes with the length, under its own key; both default to 0.
			activity.onDuration(intent.getIntExtra(AppConstants.UPDATE_DURATION_ACTION, 0),
					intent.getIntExtra(AppConstants.UPDATE_CURRENT_DURATION_KEY, 0));
		} else if (AppConstants.UPDATE_PROGRESS_ACTION.equals(action)) {
			// Here the length sits under the UPDATE_DURATION_ACTION key and is read as a long,
			// with the position under the action's own key.
			activity.onProgress(intent.getLongExtra(AppConstants.UPDATE_PROGRESS_ACTION, 0),
					intent.getLongExtra(AppConstants.UPDATE_DURATION_ACTION, 0));
		}
	}
}
