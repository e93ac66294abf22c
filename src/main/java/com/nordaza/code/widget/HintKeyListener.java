/*
 * Passes a dialog's Back key to the DialogManager given at construction, which does the closing;
 * the listener holds no other state.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes currentDialog and is consumed; other keys go on as usual.
 */
class HintKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager dialogManager;

	HintKeyListener(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// False leaves every other key to the dialog's default handling.
			return false;
		}
		dialogManager.dismissCurrentDialog(true);
		return true;
	}
}
