/*
 * Runnable that closes the given activity's tip popup when it runs.
 */
package com.nordaza.code.base;

class TipDismissCallback implements Runnable {
	final BaseActivity activity;

	TipDismissCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissTipPopup();
	}
}
