/*
 * Keeps a clear button in step with an input: after every text edit it shows the button only when
 * the input has focus and holds text.
 */
package com.nordaza.code.activity.service;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows an input's clear button while the focused input holds text.
 */
class CurrentInputWatcher implements TextWatcher {
	final EditText input;
	final View clearButton;

	CurrentInputWatcher(EditText input, View clearButton) {
		this.input = input;
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing "a" into the focused input shows the button, and deleting back to nothing hides
		// it. A focus change alone does not run this, because only text edits call the watcher.
		clearButton.setVisibility(input.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
