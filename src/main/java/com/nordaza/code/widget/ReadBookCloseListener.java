/*
 * Button listener that closes the DialogManager's current dialog and calls nothing else.
 */
package com.nordaza.code.widget;

import android.view.View;

class ReadBookCloseListener implements View.OnClickListener {
	final DialogManager dialogManager;

	ReadBookCloseListener(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	@Override
	public void onClick(View v) {
		dialogManager.dismissCurrentDialog(true);
	}
}
