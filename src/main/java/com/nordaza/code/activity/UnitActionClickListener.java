package com.nordaza.code.activity;

import android.view.View;

/**
 * The right button of a BaseUnitActivity set with a text only: hands that text to onAction.
 */
class UnitActionClickListener implements View.OnClickListener {

	final BaseUnitActivity activity;

	final String action;

	UnitActionClickListener(BaseUnitActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		activity.onAction(action);
	}
}
