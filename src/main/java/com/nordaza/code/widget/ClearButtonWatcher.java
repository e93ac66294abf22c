/*
 * A TextWatcher that acts only once an edit is complete.
 */
package com.nordaza.code.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear button of a ClearEditText as its text changes.
 */
class ClearButtonWatcher implements TextWatcher {
	final ClearEditText editText;

	ClearButtonWatcher(ClearEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every change, including setText("") from the clear button, which hides
		// the button again.
		editText.updateClearButton();
	}
}
