/*
 * Shows the list it was given, not a copy, so the owner edits the sentences and calls refresh.
 * Each bind hands the row to SentenceRows.bind. It then puts one LookAndSayRowClickListener on
 * five views, which that listener tells apart by id.
 */
package com.nordaza.code.activity.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.List;

/**
 * The sentences of a look-and-say part, the selected one highlighted. A row tap, its play, record
 * and replay buttons and its text toggle go to the OnItemActionListener by position.
 */
public class LookAndSayAdapter extends BaseAdapter {

	public interface OnItemActionListener {
		void onItemClick(int pos);

		void onPlayClick(int pos);

		void onRecordClick(int pos);

		void onReplayClick(int pos);

		void onColorDisplayChanged(int pos, String clorDisplay);
	}

	private final Context context;
	final List<SentenceXML> sentences;
	final OnItemActionListener listener;
	/**
	 * Starts at 0, so the first row is highlighted before any setSelected.
	 */
	private int selected = 0;

	public LookAndSayAdapter(Context context, List<SentenceXML> sentences, OnItemActionListener listener) {
		this.context = context;
		this.sentences = sentences;
		this.listener = listener;
	}

	/**
	 * Moves the highlight and redraws every row.
	 */
	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/**
	 * Redraws after the owner changes scores or text in the shared list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(sentences) ? 0 : sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return sentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.study_sentence_item, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, Library.screenWidthScale);
		}
		// The last argument shows the recording state only on the selected row, and only while
		// BaseActivity.isRecording() is true.
		SentenceRows.bind(convertView, sentences.get(position), position == selected,
				position == selected && BaseActivity.isRecording());
		// One new listener per bind, carrying the row's current position, replaces whatever a
		// recycled view had.
		LookAndSayRowClickListener click = new LookAndSayRowClickListener(this, position);
		int[] ids = {R.id.study_sentence_item_layout, R.id.study_sentence_item_play, R.id.study_sentence_item_record,
				R.id.study_sentence_item_replay, R.id.study_sentence_item_display};
		for (int id : ids) {
			convertView.findViewById(id).setOnClickListener(click);
		}
		return convertView;
	}
}
