/*
 * Dialog callback with empty handlers, so the message passed to clickOk is ignored and clickCancel
 * changes nothing.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.DialogManager;

/**
 * Both buttons only close the hint.
 */
class ClassPasswordNoopListener implements DialogManager.ClickCallback {

	@Override
	public void clickOk(String message) {
	}

	@Override
	public void clickCancel() {
	}
}
