/*
 * When a school is picked from the pinned list, stores it and its name on SchoolNameActivity, then
 * opens a dialog that shows city, county and school name together for confirmation.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.listviewutils.adapter.PinnedSectionAdapter;

class SchoolItemSelectListener implements PinnedSectionAdapter.ItemSelectListener {
		final SchoolNameActivity activity;

		SchoolItemSelectListener(SchoolNameActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onSchoolSelected(SchoolNameEntity school) {
			activity.selectedSchool = school;
			// The name is kept separately because SchoolNameJoinCallback compares it with the "其它"
			// placeholder label to choose which school id to send on.
			activity.selectedSchoolName = activity.selectedSchool.name;
			DialogManager.getInstance().showDefaultDialog(activity, "请确定\n您的学校是:", activity.city + activity.county + activity.selectedSchoolName, null, "返回修改", "OK,提交", new SchoolConfirmDialogListener(this));
		}
	}
