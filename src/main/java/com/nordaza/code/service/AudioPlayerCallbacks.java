/*
 * Each play() makes a new instance holding that play's session and sets it as all three player
 * listeners, so events report with the session they were made for.
 */
package com.nordaza.code.service;

import android.media.MediaPlayer;

/**
 * Hands the MediaPlayer's events of one play back to AudioPlayer, which drops them once a later
 * play, stop or release has begun.
 */
class AudioPlayerCallbacks implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	final int session;

	AudioPlayerCallbacks(int session) {
		this.session = session;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		AudioPlayer.onPrepared(session);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioPlayer.onCompletion(session);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AudioPlayer.onFailed(session);
		// Returning true marks the error as handled, so the MediaPlayer does not also call
		// onCompletion for it.
		return true;
	}
}
