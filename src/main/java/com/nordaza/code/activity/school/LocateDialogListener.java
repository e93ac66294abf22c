/*
 * Callback for a location prompt in SchoolAddressActivity. OK shows the locating view with
 * "locating..." text and starts location; cancel hides that view.
 */
package com.nordaza.code.activity.school;

import android.view.View;

import com.nordaza.code.widget.DialogManager;

class LocateDialogListener implements DialogManager.ClickCallback {
		final SchoolAddressActivity activity;

		LocateDialogListener(final SchoolAddressActivity parent) {
			super();
			this.activity = parent;
		}

		@Override
		public void clickOk(String message) {
			this.activity.locatingView.setVisibility(View.VISIBLE);
			this.activity.locationText.setText("正在定位...");
			this.activity.startLocation();
		}

		@Override
		public void clickCancel() {
			this.activity.locatingView.setVisibility(View.GONE);
		}
	}
