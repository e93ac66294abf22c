/*
 * Dialog callback holding a ReportActivity; its OK and cancel handlers have empty bodies, so
 * clicks change nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.widget.DialogManager;

class ReportDialogListener implements DialogManager.ClickCallback {

	final ReportActivity activity;

	ReportDialogListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String str) {

	}

	@Override
	public void clickCancel() {
	}

}
