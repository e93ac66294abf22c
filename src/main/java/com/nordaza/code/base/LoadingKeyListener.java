/*
 * Key listener for TitleBarActivity's loading dialog that keeps the Back key from reaching the
 * dialog.
 */
package com.nordaza.code.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on TitleBarActivity's loading dialog is always consumed; it closes the dialog only when
 * closable is true.
 */
class LoadingKeyListener implements DialogInterface.OnKeyListener {
	final TitleBarActivity activity;
	final boolean closable;

	LoadingKeyListener(TitleBarActivity activity, boolean closable) {
		this.activity = activity;
		this.closable = closable;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Other keys return false, so the dialog handles them as usual.
			return false;
		}
		if (closable) {
			activity.dismissProgressDialog();
		}
		// Back is consumed on both key-down and key-up, so the dialog's own Back handling never
		// runs.
		return true;
	}
}
