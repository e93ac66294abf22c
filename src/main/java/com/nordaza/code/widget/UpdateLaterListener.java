/*
 * Holds an optional HintActionListener and a DialogManager, both fixed in the constructor, and on
 * each tap reports onCancel to one, then dismissal to the other.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * Calls onCancel first, then closes currentDialog. A null listener only closes it.
 */
class UpdateLaterListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final DialogManager.HintActionListener listener;

	UpdateLaterListener(DialogManager dialogManager, DialogManager.HintActionListener listener) {
		this.dialogManager = dialogManager;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onCancel();
		}
		dialogManager.dismissCurrentDialog(true);
	}
}
