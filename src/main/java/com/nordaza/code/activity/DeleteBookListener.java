/*
 * Dialog callback bound to a BaseSplashActivity: OK only shows a toast and does not touch the
 * activity, and cancel does nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class DeleteBookListener  implements DialogManager.ClickCallback {
	final BaseSplashActivity activity;
	DeleteBookListener(BaseSplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void clickOk(String str) {
		ToastUtil.toast("删除课本");
		
	}
	@Override
	public void clickCancel() {
	}

	
}
