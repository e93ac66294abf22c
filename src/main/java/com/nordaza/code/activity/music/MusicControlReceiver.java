/*
 * Runs on the service side and turns the activity's control broadcasts into direct calls on
 * UnitMusicService, choosing by action string; unknown actions are ignored.
 */
package com.nordaza.code.activity.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordaza.code.base.AppConstants;

/**
 * The player's commands to UnitMusicService: play/pause, next (extra true) or previous, and the
 * play mode (extra 0 or 1).
 */
class MusicControlReceiver extends BroadcastReceiver {

	final UnitMusicService service;

	MusicControlReceiver(UnitMusicService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AppConstants.PLAY_STOP_ACTION.equals(action)) {
			service.togglePlayback();
		} else if (AppConstants.MUSIC_NEXT_PREVIOUS_ACTION.equals(action)) {
			// An intent without the flag counts as next.
			if (intent.getBooleanExtra(AppConstants.MUSIC_NEXT_PREVIOUS_ACTION, true)) {
				service.playNext();
			} else {
				service.playPrevious();
			}
		} else if (AppConstants.MUSIC_MODE_ACTION.equals(action)) {
			// Without the extra, the service's own current mode is passed in.
			service.setPlayMode(intent.getIntExtra(AppConstants.MUSIC_MODE_ACTION, service.playMode));
		}
	}
}
