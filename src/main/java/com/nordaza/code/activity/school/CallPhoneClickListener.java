/*
 * Dialog callback whose OK starts an ACTION_CALL intent for a fixed number from the activity held
 * by the parent listener; its cancel does nothing.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.widget.DialogManager;

class CallPhoneClickListener implements DialogManager.ClickCallback{
		final AddSchoolClickListener parent;

		CallPhoneClickListener(AddSchoolClickListener parent) {
			super();
			this.parent = parent;
		}

		@Override
		public void clickOk(String message) {
			try {
				// ACTION_CALL can throw, for example a SecurityException when the call permission
				// is missing; the catch only prints the stack trace, so the user sees nothing.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4005550100"));
				parent.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void clickCancel() {
		}
	}
