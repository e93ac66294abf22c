/*
 * Connects the logout confirm dialog to the activity: OK calls logout, and cancel leaves
 * everything as it was.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.widget.DialogManager;

class CurrentPersonLogoutListener implements DialogManager.ClickCallback {
	final CurrentPersonActivity activity;

	CurrentPersonLogoutListener(CurrentPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String info) {
		activity.logout();
	}

	@Override
	public void clickCancel() {
	}
}
