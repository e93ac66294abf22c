/*
 * Closes the player from the title bar's back button; finishing runs onDestroy, which saves the
 * listening place.
 */
package com.nordaza.code.activity.music;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {

	final DetailActivity activity;

	DetailBackClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
