/*
 * Gives the title bar's left button its action: closing the help centre only finishes the
 * activity.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpCloseClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
