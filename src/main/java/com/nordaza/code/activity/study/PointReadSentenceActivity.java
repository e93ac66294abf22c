/*
 * Reads its rows from the static sentenceData, which PointReadActivity.openSentence fills just
 * before starting this screen, so the rows share those SentenceXML objects and their scores. The
 * audio listener is cleared on open, and audio stops on pause or on a choice. A choice answers
 * RESULT_OK with the position.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.nordaza.code.activity.study.adapter.PointReadSentenceAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sentences of a point-reading part as a list (sentenceData.items, set by the opener): each
 * with its score, its recording to play back and its text to hide or show. Tapping a sentence
 * returns its position (READING_UNIT_ITEM_KEY) to the opener.
 */
public class PointReadSentenceActivity extends BaseActivity {

	/**
	 * Kept in a static field so the list reaches this screen without going through the Intent.
	 */
	public static class SentenceData {
		public List<SentenceXML> items = new ArrayList<SentenceXML>();
	}

	public static SentenceData sentenceData = new SentenceData();

	PointReadSentenceAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_point_read_sentence_activity);
		// The point-reading page's listener would count a replay here as a listen.
		AudioPlayer.setListener(null);
		ListView listView = (ListView) findViewById(R.id.study_sentence_list);
		adapter = new PointReadSentenceAdapter(this, sentenceData.items, false, new PointReadSentenceListener(this));
		// The opener's position is marked; without one, -1 marks no row.
		adapter.setSelected(getIntent().getIntExtra(AppConstants.READING_UNIT_ITEM_KEY, -1));
		listView.setAdapter(adapter);
	}

	@Override
	protected void initTitleBar() {
		setTitleText(getString(R.string.study_sentence_title));
		setLeftButtonListener(new SentenceBackClickListener(this));
	}

	void selectSentence(int position) {
		// Any replay stops before the result goes back.
		AudioPlayer.stop();
		Intent data = new Intent();
		data.putExtra(AppConstants.READING_UNIT_ITEM_KEY, position);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing always stops audio this screen started.
		AudioPlayer.stop();
	}
}
