/*
 * onCreate builds the list and adapter, asks the subclass for its callback and listeners, then
 * calls loadBook, whose callbacks land in onBookChanged and onUnitsLoaded. Taps arrive through
 * selectUnit for a unit row or needDownload for a part; both check the lock first, and a missing
 * or stale unit starts downloadUnit. When the download listener reports a finished zip,
 * unitDownloaded marks and stores the unit and expands it. It then opens the part held in
 * pendingChild. currentPosition is the unit all these steps share.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ExpandableListView;

import com.nordaza.code.activity.study.adapter.StudyPracticeAdapter;
import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The units of the chosen book with their parts (StudyPracticeAdapter), as the point-reading,
 * look-and-say, practice and reading lists show them. A unit not on the device yet, or changed on
 * the server since, is downloaded with FileLoadInfo.downLoadUtilZip (zipModel 0 the unit, 1 its
 * exercises), unzipped under the root path, and then the part that was tapped opens. A unit that
 * is not free stays closed until its book is bought. What a tap does is the subclass's callback.
 */
public abstract class UnitListActivity extends StudyBaseActivity {

	public int currentPosition = 0;

	/**
	 * String form of the chosen book id. unitFolder builds paths from it and downloadUnit sends
	 * it, so it must be set before either runs.
	 */
	public String bookId = "";

	/**
	 * 0 downloads the unit zip, 1 the exercise zip.
	 */
	protected int zipModel = 0;

	protected ExpandableListView listView = null;

	protected StudyPracticeAdapter adapter = null;

	protected UnitActionCallback callback = null;

	SwipeRefreshLayout refreshView = null;

	/**
	 * True from reloadUnits until onUnitsLoaded. UnitListRefreshListener reads it right after
	 * onReload to decide whether the spinner keeps turning.
	 */
	boolean reloading = false;

	/**
	 * The part to open once the unit being downloaded is down; -1 for none.
	 */
	private int pendingChild = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_unit_list_activity);
		refreshView = (SwipeRefreshLayout) findViewById(R.id.study_unit_refresh);
		refreshView.setOnRefreshListener(new UnitListRefreshListener(this));
		listView = (ExpandableListView) findViewById(R.id.study_unit_list);
		callback = createCallback();
		adapter = new StudyPracticeAdapter(this, callback);
		listView.setAdapter(adapter);
		bindGroupListeners(listView);
		bookId = String.valueOf(NetBookModel.getBookId());
		loadBook();
	}

	protected abstract UnitActionCallback createCallback();

	protected abstract FileLoadInfo.DownLoadFileInterface createDownloadListener();

	/**
	 * The expand and collapse listeners that keep each unit's isOpen.
	 */
	protected abstract void bindGroupListeners(ExpandableListView list);

	@Override
	protected void onBookChanged() {
		bookId = currentBook.id;
		adapter.refresh();
	}

	@Override
	protected void onUnitsLoaded() {
		reloading = false;
		refreshView.setRefreshing(false);
		// Copies which groups the list shows expanded into the refreshed models' isOpen, by index.
		// The getGroupCount bound skips rows the adapter does not have yet.
		for (int i = 0; i < unitList.size(); i++) {
			if (i < adapter.getGroupCount() && listView.isGroupExpanded(i)) {
				unitList.get(i).isOpen = true;
			}
		}
		adapter.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.refresh();
	}

	/**
	 * Asks the server for the units again (offline: the stored ones).
	 */
	public void reloadUnits() {
		reloading = true;
		reloadUnitList();
	}

	/**
	 * A unit tapped: a locked one says so, one missing on the device is downloaded, any other
	 * opens or closes.
	 */
	public void selectUnit(int position) {
		if (position < 0 || position >= unitList.size()) {
			return;
		}
		currentPosition = position;
		NetUnitModel unit = unitList.get(position);
		if (isLocked(unit)) {
			showNetStatusDialog(this, "该单元需要购买课本后才能学习");
			return;
		}
		// A tap on a unit row opens no part after its download, so any part left waiting from an
		// earlier tap is dropped.
		if (unitNeedsDownload(unit, unitFolder(unit))) {
			pendingChild = -1;
			downloadUnit(position);
			return;
		}
		if (listView.isGroupExpanded(position)) {
			listView.collapseGroup(position);
		} else {
			listView.expandGroup(position);
		}
	}

	/**
	 * For the part (mp3, name) of the unit at currentPosition in folder: false when it is on the
	 * device and can open. Otherwise the unit is downloaded (or the lock shown) and the part opens
	 * once it is down.
	 */
	public boolean needDownload(String folder, String mp3, String name) {
		NetUnitModel unit = unitList.get(currentPosition);
		String root = KutingshuoLibrary.getInstance().getRootPath();
		// Example: mp3 "a.mp3" is ready only if the unit is marked downloaded at its current
		// version, folder has map.xml, and root + folder + "a.mp3" is a file. An empty mp3 skips
		// the last check.
		if (!unitNeedsDownload(unit, folder) && (CheckUtil.isEmpty(mp3) || new File(root + folder + mp3).isFile())) {
			return false;
		}
		if (isLocked(unit)) {
			showNetStatusDialog(this, "该单元需要购买课本后才能学习");
			return true;
		}
		pendingChild = -1;
		// Finds the part by mp3 and name. With duplicates the last match wins; with no match
		// pendingChild stays -1, so only the unit opens afterwards.
		for (int i = 0; i < unit.getUnitXMLs().size(); i++) {
			UnitXML part = unit.getUnitXMLs().get(i);
			if (part.getMp3().equals(mp3) && part.getName().equals(name)) {
				pendingChild = i;
			}
		}
		downloadUnit(currentPosition);
		return true;
	}

	/**
	 * The unit's folder, relative to the root path, ending with "/".
	 */
	public String unitFolder(NetUnitModel unit) {
		// AppConfig.prepare runs before curriculumId is read. Example: curriculum 3, book 7 and
		// unit 12 give "curriculum_3_book_7_unit_12/".
		AppConfig.prepare();
		return "curriculum_" + AppConfig.curriculumId + "_book_" + bookId + "_unit_" + unit.id + "/";
	}

	/**
	 * A part with no name is the list's "Video" row: its media file, in the list's unit folder,
	 * plays in the video screen. False for any other part.
	 */
	public boolean playVideo(String folder, UnitXML part) {
		if (!CheckUtil.isEmpty(part.name)) {
			return false;
		}
		Intent video = new Intent(this, VideoPlayActivity.class);
		video.putExtra(AppConstants.READING_UNIT_VIDEO_KEY, folder + part.getMp3());
		startActivity(video);
		return true;
	}

	/**
	 * Not free, and its book neither free nor bought.
	 */
	boolean isLocked(NetUnitModel unit) {
		// Any is_free other than "0" counts as free, and with no currentBook nothing is locked.
		if (!"0".equals(unit.getIs_free()) || CheckUtil.isEmpty(currentBook)) {
			return false;
		}
		// Example: price "12.00" with has_buy "0" is locked; price "0.00" or has_buy "1" is not.
		return !"0.00".equals(currentBook.price) && !"1".equals(currentBook.getHas_buy());
	}

	boolean unitNeedsDownload(NetUnitModel unit, String folder) {
		// Any one of three conditions triggers a download: never marked downloaded, a server
		// version that differs from the stored one, or no map.xml in the folder.
		return unit.getIsDownload() == 0 || !unit.getVersion().equals(unit.getOldversion())
				|| !new File(KutingshuoLibrary.getInstance().getRootPath() + folder + "map.xml").isFile();
	}

	void downloadUnit(int position) {
		currentPosition = position;
		FileLoadInfo.downLoadUtilZip(this, createDownloadListener(), zipModel, position, unitList.get(position).id, bookId, "");
	}

	/**
	 * The zip of folder name (no "/") is down and unzipped: the unit is marked downloaded at its
	 * version, its parts and their sentence counts are stored, and the part waiting opens (else
	 * the unit does).
	 */
	void unitDownloaded(String name) {
		int position = -1;
		for (int i = 0; i < unitList.size(); i++) {
			// The folder name is matched back to a unit by rebuilding each unit's folder. With no
			// match, the zip is not for this list and nothing changes.
			if ((name + "/").equals(unitFolder(unitList.get(i)))) {
				position = i;
			}
		}
		if (position < 0) {
			return;
		}
		NetUnitModel unit = unitList.get(position);
		unit.isDownload = 1;
		// Storing the version as oldversion, together with map.xml being present, is what makes
		// unitNeedsDownload false next time.
		unit.oldversion = unit.version;
		List<UnitXML> parts = UnitXML.getMapXMLData(name + "/map.xml");
		if (!CheckUtil.isEmpty(parts)) {
			unit.unitXMLs.clear();
			unit.unitXMLs.addAll(parts);
			for (UnitXML part : parts) {
				List<SentenceXML> sentences = SentenceXML.getReadPointXMLSentenceData(name + "/" + part.getUrl());
				if (!CheckUtil.isEmpty(sentences)) {
					// Sentence counts are saved per part from that part's own sentence file. A
					// part whose file yields no sentences saves nothing.
					BaseSayActivity.saveTextWordLength(part.unitId, part.getId(), sentences.size());
				}
			}
		}
		List<NetUnitModel> changed = new ArrayList<NetUnitModel>();
		changed.add(unit);
		NetUnitModel.saveOrUpdateList(changed);
		adapter.refresh();
		if (!listView.isGroupExpanded(position)) {
			// The callback is told first so it can open the group its own way; expandGroup runs
			// only if the callback did not.
			callback.onGroupStateChanged(position, 1);
			if (!listView.isGroupExpanded(position)) {
				listView.expandGroup(position);
			}
		}
		// Cleared before the callback runs, so a click that starts another download can set it
		// again without having it wiped.
		int child = pendingChild;
		pendingChild = -1;
		if (child >= 0 && child < unit.getUnitXMLs().size()) {
			callback.onChildClick(position, child);
		}
	}
}
