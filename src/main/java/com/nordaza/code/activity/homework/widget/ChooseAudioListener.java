package com.nordaza.code.activity.homework.widget;

import com.nordaza.code.service.AudioPlayer;

/**
 * Turns audio callbacks into play states for the choose view.
 */
class ChooseAudioListener implements AudioPlayer.AudioPlaybackListener{

	final HomeWorkChooseQuestionView owner;
	
	ChooseAudioListener(HomeWorkChooseQuestionView owner) {
		this.owner = owner;
	}
	@Override
	public boolean onCompletion(boolean arg0) {
		owner.activity.setPlayState(0);
		return false;
	}
	@Override
	public boolean onBufferingUpdate(int arg0) {
		
		return false;
	}

	@Override
	public boolean onStateChanged(int arg0) {
		// 7 is the state refreshView treats as resetting the play button and progress.
		owner.activity.setPlayState(7);
		return false;
	}
	@Override
	public boolean onPrepared(boolean arg0) {
		return false;
	}
}
