/*
 * Dialog callback bound to a BaseSplashActivity: cancel shows a toast and OK does nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class SplashPurchaseListener  implements DialogManager.ClickCallback {
	final BaseSplashActivity activity;
	SplashPurchaseListener(BaseSplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void clickOk(String str) {
		
	}
	@Override
	public void clickCancel() {
		ToastUtil.toast("购买");
	}

	
}
