/*
 * Receives the practice list's row events and keeps activity.currentPosition on the touched unit.
 * Group taps go to selectUnit and reload requests go to reloadUnits.
 */
package com.nordaza.code.activity.practice;

import android.content.Intent;

import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.UnitXML;

/**
 * A unit tapped opens or downloads it; a part tapped opens its exercises in look and say, from
 * the unit's exercise folder (the Video row plays in the video screen).
 */
class PracticeUnitItemListener implements UnitActionCallback {

	final PracticeUnitActivity activity;

	PracticeUnitItemListener(PracticeUnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupClick(int position) {
		activity.selectUnit(position);
	}

	@Override
	public void onGroupSelected(int position) {
		activity.selectUnit(position);
	}

	@Override
	public void onGroupStateChanged(int position, int state) {
		// Only the position is kept; the state is not read.
		activity.currentPosition = position;
	}

	@Override
	public void onChildClick(int groupPosition, int childPosition) {
		activity.currentPosition = groupPosition;
		NetUnitModel unit = activity.unitList.get(groupPosition);
		UnitXML part = unit.getUnitXMLs().get(childPosition);
		String folder = activity.unitFolder(unit);
		// When either check returns true the tap stops here, so look and say opens only when the
		// part needs no download and is not played as video.
		if (activity.needDownload(folder, part.getMp3(), part.getName()) || activity.playVideo(folder, part)) {
			return;
		}
		// The unit id must be numeric; it is parsed into the part before the part goes into the
		// intent.
		part.unitId = Integer.parseInt(unit.id);
		Intent intent = new Intent(activity, LookAndSayActivity.class);
		intent.putExtra(AppConstants.IS_JOIN_CLASS_KEY, false);
		intent.putExtra(AppConstants.READING_UNIT_NAME_KEY, unit.name);
		intent.putExtra(AppConstants.READING_UNIT_BOOK_ID_KEY, unit.bookId);
		// The exercise folder from unitFolder goes along as the path.
		intent.putExtra(AppConstants.READING_UNIT_PATH_KEY, folder);
		intent.putExtra(AppConstants.READING_UNIT_KEY, part);
		activity.startActivityForResult(intent, 1105);
	}

	@Override
	public void onReload() {
		activity.reloadUnits();
	}
}
