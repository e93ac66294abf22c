/*
 * Audio callback for a choice-question view that reports pause and completion to the activity's
 * play status. Every callback returns false.
 */
package com.nordaza.code.activity.homework.widget;

import com.nordaza.code.service.AudioPlayer;

class ChooseAudioListener implements AudioPlayer.AudioPlaybackListener{

	final HomeWorkChooseQuestionView owner;
	
	ChooseAudioListener(HomeWorkChooseQuestionView owner) {
		this.owner = owner;
	}
	@Override
	public boolean onPaused(boolean paused) {
		// Status codes 0 and 7 are the two cases HomeWorkChooseQuestionView.refreshView handles.
		owner.activity.setPlayStatus(0);
		return false;
	}
	@Override
	public boolean onPlay(int index) {
		
		return false;
	}

	@Override
	public boolean onCompletion(int index) {
		owner.activity.setPlayStatus(7);
		return false;
	}
	@Override
	public boolean onPrepared(boolean prepared) {
		return false;
	}
}
