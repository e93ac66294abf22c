/*
 * Sends a click on a sentence row to the adapter's listener, choosing the action by the clicked
 * view's id and passing the row position fixed when the listener was built. A click on any view
 * other than the four buttons counts as a tap on the row itself.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.ktslib.R;

/**
 * The parts of a point-reading sentence row, each handed to the adapter's listener with the
 * row's position.
 */
class SentenceRowClickListener implements View.OnClickListener {

	final PointReadSentenceAdapter adapter;

	final int position;

	SentenceRowClickListener(PointReadSentenceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PointReadSentenceAdapter.OnItemActionListener listener = adapter.listener;
		// With no listener set, every click is ignored, including the display toggle, so the row
		// is not redrawn.
		if (listener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.study_sentence_item_play) {
			listener.onPlayOriginal(position);
		} else if (id == R.id.study_sentence_item_record) {
			listener.onRecord(position);
		} else if (id == R.id.study_sentence_item_replay) {
			listener.onPlayRecord(position);
		} else if (id == R.id.study_sentence_item_display) {
			// The value sent is the opposite of the sentence's current state, so a hidden row
			// sends shown and the reverse. The list is then redrawn so the row shows its new
			// state.
			listener.onColorDisplay(position, SentenceRows.nextDisplayValue(adapter.sentences.get(position)));
			adapter.notifyDataSetChanged();
		} else {
			listener.onItemClick(position);
		}
	}
}
