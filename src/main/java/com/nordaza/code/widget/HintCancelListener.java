/*
 * A click listener for a hint dialog's cancel button.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * Calls onCancel first, then closes currentDialog. A null listener only closes it.
 */
class HintCancelListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final DialogManager.HintActionListener listener;

	HintCancelListener(DialogManager dialogManager, DialogManager.HintActionListener listener) {
		this.dialogManager = dialogManager;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onCancel();
		}
		// Closing comes last, so onCancel runs while the dialog is still shown.
		dialogManager.dismissCurrentDialog(true);
	}
}
