/*
 * A key listener for the agreement dialog that decides what the Back key does.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back is always consumed; it closes the agreement dialog only when hardKeyClose is true.
 */
class AgreementKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager dialogManager;
	final boolean hardKeyClose;

	AgreementKeyListener(DialogManager dialogManager, boolean hardKeyClose) {
		this.dialogManager = dialogManager;
		this.hardKeyClose = hardKeyClose;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Other keys return false and keep their usual dialog handling.
			return false;
		}
		if (hardKeyClose) {
			dialogManager.dismissAgreementDialog(true);
		}
		// Returning true stops the dialog's own Back handling, so the dialog can't cancel itself.
		return true;
	}
}
