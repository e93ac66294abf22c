/*
 * Callback for a dialog in JoinClassActivity. OK resets the chosen class and grade to -1, reloads
 * the class list and clears the adapter's highlight; cancel goes on to joinClass().
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.DialogManager;

class JoinClassDialogListener implements DialogManager.ClickCallback {
		final JoinClassActivity activity;

		JoinClassDialogListener(final JoinClassActivity parent) {
			super();
			this.activity = parent;
		}

		@Override
		public void clickOk(String message) {
			this.activity.selectedPosition = -1;
			this.activity.gradePosition = -1;
			this.activity.refreshClassList();
			this.activity.classAdapter.setSelectedPosition(-1);
			this.activity.classAdapter.notifyDataSetChanged();
		}

		@Override
		public void clickCancel() {
			this.activity.joinClass();
		}
	}
