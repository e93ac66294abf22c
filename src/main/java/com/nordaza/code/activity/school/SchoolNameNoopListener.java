/*
 * Dialog callback for SchoolNameActivity, used for the no-network hint in updateArea; its OK and
 * cancel handlers are both empty.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.DialogManager;

class SchoolNameNoopListener implements DialogManager.ClickCallback {
		final SchoolNameActivity activity;

		SchoolNameNoopListener(SchoolNameActivity activity) {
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
