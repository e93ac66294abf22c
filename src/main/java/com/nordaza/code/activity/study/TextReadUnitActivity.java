/*
 * Fills in the UnitListActivity hooks for the look-and-say list. The title, close button, item
 * callback, download listener and group listeners all come from TextRead classes bound to this
 * screen. A finished download arrives as loadUnitSentenceData, which only hands the folder name to
 * unitDownloaded.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.ktslib.R;

/**
 * The units of the chosen book for look and say (StudyActivity's book tile for any type but "0"):
 * a part tapped opens LookAndSayActivity for result 1105 (TextReadUnitItemListener), after the
 * unit has been downloaded if need be; coming back shows the part's new score.
 */
public class TextReadUnitActivity extends UnitListActivity {

	/**
	 * Checked in onActivityResult. The result code is ignored, so any return from that request
	 * redraws.
	 */
	static final int REQUEST_LOOK_AND_SAY = 1105;

	public String unitBookId = "";

	@Override
	protected void initTitleBar() {
		setTitleText(getString(R.string.study_text_read_title));
		setLeftButtonListener(new TextReadCloseClickListener(this));
	}

	@Override
	protected UnitActionCallback createCallback() {
		return new TextReadUnitItemListener(this);
	}

	@Override
	protected FileLoadInfo.DownLoadFileInterface createDownloadListener() {
		return new TextReadDownloadListener(this);
	}

	@Override
	protected void bindGroupListeners(ExpandableListView list) {
		list.setOnGroupExpandListener(new TextReadGroupExpandListener(this));
		list.setOnGroupCollapseListener(new TextReadGroupCollapseListener(this));
	}

	void loadUnitSentenceData(String name) {
		unitDownloaded(name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOOK_AND_SAY) {
			// Redraw only: the unit list is not reloaded from the server or the table.
			adapter.refresh();
		}
	}
}
