/*
 * Dialog callback for ConfirmClassActivity whose OK and cancel handlers are both empty, so neither
 * button runs any code here.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.DialogManager;

class ConfirmClassNoopListener implements DialogManager.ClickCallback {
		final ConfirmClassActivity activity;

		ConfirmClassNoopListener(ConfirmClassActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void clickOk(String message) {
		}

		@Override
		public void clickCancel() {
		}
	}
