/*
 * A click listener that closes the agreement dialog through DialogManager, passing true.
 */
package com.nordaza.code.widget;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
	final DialogManager dialogManager;

	AgreementCloseListener(DialogManager dialogManager) {
		this.dialogManager = dialogManager;
	}

	@Override
	public void onClick(View v) {
		dialogManager.dismissAgreementDialog(true);
	}
}
