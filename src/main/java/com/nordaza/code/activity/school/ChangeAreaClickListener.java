/*
 * Only finishes the school list screen, so the user lands on whichever screen started it; no
 * result is set.
 */
package com.nordaza.code.activity.school;

import android.view.View;

/**
 * "修改地区": back to the area picker, which opened the school list.
 */
class ChangeAreaClickListener implements View.OnClickListener {
	final SchoolNameActivity activity;

	ChangeAreaClickListener(SchoolNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
