/*
 * Binds an OK button to a DialogManager and an optional ClickCallback; the callback always
 * receives the fixed string "0", whatever the dialog showed.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * Calls clickOk("0") first, then closes currentDialog. A null callback only closes it.
 */
class PayOkListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final DialogManager.ClickCallback callback;

	PayOkListener(DialogManager dialogManager, DialogManager.ClickCallback callback) {
		this.dialogManager = dialogManager;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.clickOk("0");
		}
		dialogManager.dismissCurrentDialog(true);
	}
}
