/*
 * Back button on SchoolAddressActivity. It reports result 1103 for source type 0 or 1108 for
 * source type 1, both with false, then finishes; any other source type finishes without setting a
 * result.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class SchoolAddressBackClickListener implements View.OnClickListener {
		final SchoolAddressActivity activity;

		SchoolAddressBackClickListener(SchoolAddressActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			if (this.activity.sourceType == 0) {
				this.activity.setActivityResult(1103, false);
			} else if (this.activity.sourceType == 1) {
				this.activity.setActivityResult(1108, false);
			}

			this.activity.finish();
		}
	}
