/*
 * Closes the ClassPasswordActivity it was built with whenever the view it is set on is clicked,
 * and does nothing else.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class ClassPasswordCloseListener implements View.OnClickListener {
	final ClassPasswordActivity activity;

	ClassPasswordCloseListener(ClassPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
