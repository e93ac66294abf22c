/*
 * Binds a cancel button to a DialogManager and an optional ClickCallback, both set once in the
 * constructor; the callback runs before the dismiss.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * Calls clickCancel first, then closes currentDialog. A null callback only closes it.
 */
class PayCancelListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final DialogManager.ClickCallback callback;

	PayCancelListener(DialogManager dialogManager, DialogManager.ClickCallback callback) {
		this.dialogManager = dialogManager;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.clickCancel();
		}
		dialogManager.dismissCurrentDialog(true);
	}
}
