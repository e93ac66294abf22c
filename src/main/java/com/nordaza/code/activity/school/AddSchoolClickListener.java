/*
 * When clicked, opens a dialog that shows a phone number for adding a school. The dialog's OK
 * callback goes to CallPhoneClickListener, which places the call.
 */
package com.nordaza.code.activity.school;

import android.view.View;

import com.nordaza.code.widget.DialogManager;

class AddSchoolClickListener implements View.OnClickListener{
		final SchoolNameActivity activity;

		AddSchoolClickListener(SchoolNameActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			DialogManager.getInstance().showDefaultDialog(this.activity, "添加学校，请拨打", "400-555-0100", null, "拨打电话", "知道了", new CallPhoneClickListener(this));
		}
	}
