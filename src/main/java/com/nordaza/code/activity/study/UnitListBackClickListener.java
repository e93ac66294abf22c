/*
 * Finishes whatever Activity it was built with on any click, so it is not tied to the unit lists.
 */
package com.nordaza.code.activity.study;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button of a unit list.
 */
public class UnitListBackClickListener implements View.OnClickListener {

	final Activity activity;

	public UnitListBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
