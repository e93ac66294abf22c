/*
 * Callback for the school confirmation dialog. clickCancel reaches the activity through the parent
 * listener and calls updateArea(); clickOk does nothing.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.DialogManager;

class SchoolConfirmDialogListener implements DialogManager.ClickCallback{
		final SchoolItemSelectListener parent;

		SchoolConfirmDialogListener(final SchoolItemSelectListener parent){
			super();
			this.parent = parent;
		}

		@Override
		public void clickOk(String message) {
		}

		@Override
		public void clickCancel() {
			this.parent.activity.updateArea();
		}
	}
