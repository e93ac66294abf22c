/*
 * Dialog callback for ServiceActivity: OK starts the activity's cleanup and then shows a toast,
 * while cancel does nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class DeleteBookDialogListener implements DialogManager.ClickCallback {
	final ServiceActivity activity;
	DeleteBookDialogListener(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String str) {
		activity.startCleanup();
		ToastUtil.toast("删除课本");
		
	}

	@Override
	public void clickCancel() {
		
		
	}
}
