/*
 * A click listener that closes DialogManager's current dialog, passing true.
 */
package com.nordaza.code.widget;

import android.view.View;

class CheckedLoadingOkListener implements View.OnClickListener {
	final DialogManager dialogManager;

	CheckedLoadingOkListener(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	@Override
	public void onClick(View v) {
		dialogManager.dismissCurrentDialog(true);
	}
}
