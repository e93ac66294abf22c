/*
 * One listener is shared by the player's five buttons, which are told apart by view id. Each id
 * calls one DetailActivity method, and any other id is ignored. Previous and next differ only in
 * the flag they pass.
 */
package com.nordaza.code.activity.music;

import android.view.View;

import com.nordaza.ktslib.R;

/**
 * The player's buttons: play/pause, previous, next, play mode and the unit list.
 */
class DetailControlClickListener implements View.OnClickListener {

	final DetailActivity activity;

	DetailControlClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.music_play_bt) {
			activity.togglePlay();
		} else if (id == R.id.music_prev_bt) {
			activity.playNextOrPrevious(false);
		} else if (id == R.id.music_next_bt) {
			activity.playNextOrPrevious(true);
		} else if (id == R.id.music_mode_bt) {
			activity.changePlayMode();
		} else if (id == R.id.music_list_bt) {
			activity.showMusicList();
		}
	}
}
