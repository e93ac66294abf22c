/*
 * Every click goes to togglePlay, which chooses between play and pause from the VideoView's own
 * state.
 */
package com.nordaza.code.activity.study;

import android.view.View;

/**
 * The video's play/pause button.
 */
class VideoPlayClickListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	VideoPlayClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePlay();
	}
}
