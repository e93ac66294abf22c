/*
 * One instance serves every button of a PointReadControl, choosing the callback by view id and
 * reading the control's listener, sentences and position at tap time, so it always follows the
 * latest refresh.
 */
package com.nordaza.code.widget;

import android.view.View;

import com.nordaza.ktslib.R;

/**
 * The buttons of a PointReadControl, each handed to its OnControlListener method. Previous and
 * next select the neighbouring page while there is one.
 */
class PointReadControlClickListener implements View.OnClickListener {

	final PointReadControl control;

	PointReadControlClickListener(PointReadControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		PointReadControl.OnControlListener listener = control.listener;
		// Without a listener every tap is ignored, including the display button's redraw.
		if (listener == null) {
			return;
		}
		int position = control.position;
		// count bounds next: at position 4 of 5 sentences, 4 + 1 < 5 fails and next does nothing.
		int count = control.sentences == null ? 0 : control.sentences.size();
		int id = v.getId();
		if (id == R.id.study_control_back) {
			listener.onBack(position);
		} else if (id == R.id.study_control_prev) {
			if (position > 0) {
				// Only the listener is told; the control's position stays unchanged until refresh
				// is called with the new one.
				listener.onSelect(position - 1);
			}
		} else if (id == R.id.study_control_next) {
			if (position + 1 < count) {
				listener.onSelect(position + 1);
			}
		} else if (id == R.id.study_control_text || id == R.id.study_control_play) {
			listener.onPlayOriginal(position);
		} else if (id == R.id.study_control_record) {
			listener.onRecord(position);
		} else if (id == R.id.study_control_replay) {
			listener.onPlayRecord(position);
		} else if (id == R.id.study_control_list) {
			listener.onOpen(position);
		} else if (id == R.id.study_control_display) {
			listener.onColorDisplay(position, control.nextDisplayValue());
			// Redraws at the same position so the text and display label pick up whatever the
			// listener stored.
			control.refresh(position);
		}
	}
}
