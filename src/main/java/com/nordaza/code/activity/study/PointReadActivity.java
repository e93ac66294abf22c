/*
 * The pager shows one sentence per page, and the control bar acts on currentIndex. Both are
 * redrawn through controlBar.refresh whenever a page, a recording or a returned choice changes.
 * Recording goes through BaseSayActivity, and stopRecord and startRecord let one record button
 * both start and end a take. Dragging the pager to another page ends a take. The sentence list
 * screen gets the same SentenceXML objects through a static field and answers with the page to
 * show.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.os.Bundle;

import com.nordaza.code.activity.study.adapter.PointReadPagerAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.HScrollView;
import com.nordaza.code.widget.PointReadControl;
import com.nordaza.ktslib.R;

/**
 * Point reading of one part of a downloaded unit: its pages, one a sentence, and the control bar
 * (PointReadItemListener) that plays a sentence, records and scores a reading of it, plays the
 * recording back, and opens the part's sentences as a list. Opened from PointReadUnitActivity
 * with the unit (READING_UNIT_KEY), the part's index (READING_UNIT_ITEM_KEY), the unit folder
 * (READING_UNIT_PATH_KEY) and the book id.
 */
public class PointReadActivity extends BaseSayActivity {

	static final int REQUEST_SENTENCES = 1210;

	HScrollView pager = null;

	PointReadControl controlBar = null;

	/**
	 * Only while this is true does onPagerScrolled end a recording.
	 */
	boolean isDragging = false;

	/**
	 * Set by a stopRecord that ended a recording, for the startRecord that follows it.
	 */
	private boolean recordJustEnded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_point_read_activity);
		bindPermissionTip();
		Intent intent = getIntent();
		NetUnitModel unit = (NetUnitModel) intent.getSerializableExtra(AppConstants.READING_UNIT_KEY);
		int item = intent.getIntExtra(AppConstants.READING_UNIT_ITEM_KEY, 0);
		unitPath = intent.getStringExtra(AppConstants.READING_UNIT_PATH_KEY);
		bookId = intent.getStringExtra(AppConstants.READING_UNIT_BOOK_ID_KEY);
		// The part index must fall inside the unit's parts before its sentences are loaded; any
		// failure closes the screen.
		if (CheckUtil.isEmpty(unit) || CheckUtil.isEmpty(unitPath) || item < 0 || item >= unit.getUnitXMLs().size()
				|| !loadSentences(unit.getUnitXMLs().get(item))) {
			ToastUtil.toast("课文内容读取失败，请重新下载");
			finish();
			return;
		}
		controlBar = (PointReadControl) findViewById(R.id.study_point_read_control);
		controlBar.setSentences(sentences);
		controlBar.setOnControlListener(new PointReadItemListener(this));
		pager = (HScrollView) findViewById(R.id.study_point_read_pager);
		pager.setAdapter(new PointReadPagerAdapter(this, sentences, KutingshuoLibrary.getInstance().getRootPath() + unitPath,
				new PointReadPageListener(this)));
		pager.addOnPageChangeListener(new PointReadPagerListener(this));
		pager.setOnScrollListener(new PointReadScrollListener(this));
		setPlayStatus(-1);
		// currentIndex is still 0 here, so the bar starts on the first page.
		controlBar.refresh(currentIndex);
	}

	void showPage(int position) {
		if (position >= 0 && position < sentences.size()) {
			pager.setCurrentItem(position, true);
			controlBar.refresh(position);
		}
	}

	/**
	 * Ends a recording in progress; the next startRecord then only keeps it ended.
	 */
	void stopRecord() {
		// Example: with a take running, endRecording returns its sentence and the flag turns true.
		// With none running it returns null and the flag stays false, so the startRecord that
		// follows records.
		recordJustEnded = !CheckUtil.isEmpty(endRecording());
	}

	/**
	 * Records the current sentence, unless the stopRecord just before ended a recording: the
	 * record button stops what it started.
	 */
	void startRecord() {
		if (recordJustEnded) {
			recordJustEnded = false;
			return;
		}
		startRecording(sentences.get(currentIndex));
	}

	/**
	 * The part's sentences as a list; a sentence picked there comes back as the page to show.
	 */
	void openSentence(int position) {
		// The same list object is handed over, so scores and recordings made here show in the
		// list.
		PointReadSentenceActivity.sentenceData.items = sentences;
		Intent intent = new Intent(this, PointReadSentenceActivity.class);
		intent.putExtra(AppConstants.READING_UNIT_ITEM_KEY, position);
		startActivityForResult(intent, REQUEST_SENTENCES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SENTENCES && resultCode == RESULT_OK && !CheckUtil.isEmpty(data)) {
			// The current page is kept when the answer carries no position.
			currentIndex = data.getIntExtra(AppConstants.READING_UNIT_ITEM_KEY, currentIndex);
			showPage(currentIndex);
		}
		// The bar is redrawn on every return, also when the list was closed without a choice.
		controlBar.refresh(currentIndex);
	}

	@Override
	protected void onRecordStateChanged() {
		if (!CheckUtil.isEmpty(controlBar)) {
			controlBar.refresh(currentIndex);
		}
	}

	void onPagerScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A positionOffset above 0 means the pager has moved off the page, and a running take is
		// then ended and scored.
		if (isDragging && positionOffset > 0 && isRecording()) {
			stopRecord();
		}
	}

	/**
	 * The play state shown for the current page: the control bar redraws from the shared status.
	 */
	void updatePlayView(int state) {
		// The state argument is not used.
		controlBar.refresh(currentIndex);
	}

	@Override
	protected void onDestroy() {
		// The listeners set for this screen hold it, and clearing them stops callbacks after it is
		// destroyed.
		AudioPlayer.setListener(null);
		super.onDestroy();
	}
}
