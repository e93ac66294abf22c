/*
 * Fills UnitListActivity's hooks for point reading. The part callback, the download listener and
 * the group expand and collapse listeners come from the PointRead classes. onUnitData passes a
 * unit name on to the base class's unitDownloaded, and loadCoverImage sets the base class's
 * coverImage against KutingshuoLibrary's root path.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.ktslib.R;

import java.io.File;

/**
 * The units of the chosen book for point reading (StudyActivity's book tile when the book's type
 * is "0"): a part tapped opens PointReadActivity (PointReadUnitItemListener), after the unit has
 * been downloaded if need be.
 */
public class PointReadUnitActivity extends UnitListActivity {

	@Override
	protected void initTitleBar() {
		setTitleText(getString(R.string.study_point_read_title));
		setLeftButtonListener(new UnitListBackClickListener(this));
	}

	@Override
	protected UnitActionCallback createCallback() {
		return new PointReadUnitItemListener(this);
	}

	@Override
	protected FileLoadInfo.DownLoadFileInterface createDownloadListener() {
		return new PointReadUnitDownloadListener(this);
	}

	@Override
	protected void bindGroupListeners(ExpandableListView list) {
		list.setOnGroupExpandListener(new PointReadExpandListener(this));
		list.setOnGroupCollapseListener(new PointReadCollapseListener(this));
	}

	void onUnitData(String name) {
		unitDownloaded(name);
	}

	/**
	 * The part's cover (path under the root path) becomes the cover the unit list last loaded, or
	 * none when the file is missing.
	 */
	void loadCoverImage(String path) {
		File cover = new File(KutingshuoLibrary.getInstance().getRootPath() + path);
		// Example: path "u1/cover.png" under root R gives the absolute path of R + "u1/cover.png"
		// when that file exists; otherwise coverImage is cleared.
		coverImage = cover.isFile() ? cover.getAbsolutePath() : "";
	}
}
