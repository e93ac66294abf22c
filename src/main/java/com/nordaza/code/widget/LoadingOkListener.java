/*
 * Button listener that only asks its DialogManager to close the current dialog, with no callback
 * around it.
 */
package com.nordaza.code.widget;

import android.view.View;

class LoadingOkListener implements View.OnClickListener {
	final DialogManager dialogManager;

	LoadingOkListener(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	@Override
	public void onClick(View v) {
		dialogManager.dismissCurrentDialog(true);
	}
}
