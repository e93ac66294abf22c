/*
 * Empties the EditText it was built with on a click; setting the text also runs any text watchers
 * on that input, such as CurrentInputWatcher.
 */
package com.nordaza.code.activity.service;

import android.view.View;
import android.widget.EditText;

/**
 * A clear button empties its input.
 */
class CurrentClearClickListener implements View.OnClickListener {
	final EditText input;

	CurrentClearClickListener(EditText input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		input.setText("");
	}
}
