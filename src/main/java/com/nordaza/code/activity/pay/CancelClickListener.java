/*
 * Reads the static PayDialogManager.dialog at tap time, so it dismisses whichever dialog is
 * current and does nothing when there is none.
 */
package com.nordaza.code.activity.pay;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

/**
 * PayDialogManager.showPayDialog的取消按钮: closes the dialog, nothing is ordered.
 */
class CancelClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (!CheckUtil.isEmpty(PayDialogManager.dialog)) {
			PayDialogManager.dialog.dismiss();
		}
	}
}
