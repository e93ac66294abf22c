/*
 * Closes look and say through its finish, which always sets the result with the sentence reached.
 */
package com.nordaza.code.activity.study;

import android.view.View;

/**
 * The title bar's back button of look and say.
 */
class LookAndSayBackClickListener implements View.OnClickListener {

	final LookAndSayActivity activity;

	LookAndSayBackClickListener(LookAndSayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
