/*
 * Dialog callback holding a ServiceActivity; its OK and cancel handlers have empty bodies, so
 * clicks change nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.widget.DialogManager;

class ServiceDialogListener implements DialogManager.ClickCallback {
	final ServiceActivity activity;
	ServiceDialogListener(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String str) {

		
		
	}

	@Override
	public void clickCancel() {
		
		
	}
}
