/*
 * Makes the title bar's left button act like the back key by going through goBack.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {
	final WebActivity activity;

	WebCloseClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack();
	}
}
