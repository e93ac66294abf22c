/*
 * Back button of the class picker: it reports result 1102 with false, not the true that the class
 * doc gives for a join, and then closes the screen.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class JoinClassBackClickListener implements View.OnClickListener {
	final JoinClassActivity activity;

	JoinClassBackClickListener(JoinClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setActivityResult(1102, false);
		activity.finish();
	}
}
