/*
 * Dialog callback for JoinClassActivity with empty OK and cancel handlers, for dialogs that need
 * no follow-up.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.DialogManager;

class JoinClassNoopListener implements DialogManager.ClickCallback {
		final JoinClassActivity activity;

		JoinClassNoopListener(final JoinClassActivity parent) {
			super();
			this.activity = parent;
		}

		@Override
		public void clickOk(String message) {
		}

		@Override
		public void clickCancel() {
		}
	}
