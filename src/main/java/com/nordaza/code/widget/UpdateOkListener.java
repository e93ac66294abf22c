/*
 * Holds an optional HintActionListener and a DialogManager, both fixed in the constructor, and on
 * each tap reports onConfirm to one, then dismissal to the other.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * Calls onConfirm first, then closes currentDialog. A null listener only closes it.
 */
class UpdateOkListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final DialogManager.HintActionListener listener;

	UpdateOkListener(DialogManager dialogManager, DialogManager.HintActionListener listener) {
		this.dialogManager = dialogManager;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onConfirm();
		}
		dialogManager.dismissCurrentDialog(true);
	}
}
