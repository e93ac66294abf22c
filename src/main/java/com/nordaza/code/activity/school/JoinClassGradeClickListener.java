/*
 * Records a tapped grade in the activity's gradePosition, which entryYear and the confirm dialog
 * read, and moves the highlight in the grade grid to it.
 */
package com.nordaza.code.activity.school;

import android.view.View;
import android.widget.AdapterView;

class JoinClassGradeClickListener implements AdapterView.OnItemClickListener {
	final JoinClassActivity activity;

	JoinClassGradeClickListener(JoinClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.gradePosition = position;
		activity.gradeAdapter.setSelectedPosition(position);
		// The grid shows the new mark only once the adapter reports the change.
		activity.gradeAdapter.notifyDataSetChanged();
	}
}
