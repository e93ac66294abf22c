/*
 * Holds the PointReadSentenceActivity it was made for and finishes it on any click, so no result
 * is set from here.
 */
package com.nordaza.code.activity.study;

import android.view.View;

/**
 * The title bar's back button of the sentence list: closes it without picking a sentence.
 */
class SentenceBackClickListener implements View.OnClickListener {

	final PointReadSentenceActivity activity;

	SentenceBackClickListener(PointReadSentenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
