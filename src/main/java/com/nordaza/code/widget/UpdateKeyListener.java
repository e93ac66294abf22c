/*
 * Keeps a DialogManager reference but never calls it; Back is swallowed and every other key
 * returns false to the dialog.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back is consumed without closing the update dialog, so only its buttons close it.
 */
class UpdateKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager dialogManager;

	UpdateKeyListener(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}
}
