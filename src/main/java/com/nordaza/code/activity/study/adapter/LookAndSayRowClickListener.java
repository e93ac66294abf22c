/*
 * One instance serves all five views of a row and routes by the clicked view's id; any id it does
 * not know, which here is the row layout, counts as a row tap. The text toggle computes the next
 * value with SentenceRows.nextDisplayValue, hands it to the listener and then redraws the list.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.ktslib.R;

/**
 * The parts of a look-and-say row, each handed to the adapter's listener with the row's position.
 */
class LookAndSayRowClickListener implements View.OnClickListener {

	final LookAndSayAdapter adapter;

	final int position;

	LookAndSayRowClickListener(LookAndSayAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LookAndSayAdapter.OnItemActionListener listener = adapter.listener;
		if (listener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.study_sentence_item_play) {
			listener.onPlayClick(position);
		} else if (id == R.id.study_sentence_item_record) {
			listener.onRecordClick(position);
		} else if (id == R.id.study_sentence_item_replay) {
			listener.onReplayClick(position);
		} else if (id == R.id.study_sentence_item_display) {
			listener.onColorDisplayChanged(position, SentenceRows.nextDisplayValue(adapter.sentences.get(position)));
			adapter.refresh();
		} else {
			listener.onItemClick(position);
		}
	}
}
