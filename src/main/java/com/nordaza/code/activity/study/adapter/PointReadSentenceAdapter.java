/*
 * Shares SentenceRows.bind and the row layout with the look-and-say list, but never shows a
 * recording state. It hides the play and record buttons unless the constructor asked for them. The
 * owner's list is shown as given, and one SentenceRowClickListener per bind routes the five views
 * by id.
 */
package com.nordaza.code.activity.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordaza.code.base.Library;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

import java.util.List;

/**
 * The sentences of a point-reading part as a list: text and score, the replay button and the text
 * toggle; a row tap selects the sentence. Original and record are offered only when
 * showRecordButtons is set.
 */
public class PointReadSentenceAdapter extends BaseAdapter {

	public interface OnItemActionListener {
		void onRecord(int position);

		void onPlayOriginal(int position);

		void onItemClick(int postion);

		void onPlayRecord(int postion);

		void onColorDisplay(int position, String value);
	}

	private final Context context;
	final List<SentenceXML> sentences;
	final OnItemActionListener listener;
	private final boolean showRecordButtons;
	/**
	 * -1 means no row is highlighted until setSelected is called, unlike the look-and-say list,
	 * which starts on the first row.
	 */
	private int selected = -1;

	public PointReadSentenceAdapter(Context context, List<SentenceXML> sentences, boolean showRecordButtons, OnItemActionListener listener) {
		this.context = context;
		this.sentences = sentences;
		this.showRecordButtons = showRecordButtons;
		this.listener = listener;
	}

	/**
	 * Moves the highlight; -1 clears it.
	 */
	public void setSelected(int position) {
		selected = position;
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
		SentenceRows.bind(convertView, sentences.get(position), position == selected, false);
		// Set on every bind because rows are recycled. GONE also frees the buttons' space, which
		// INVISIBLE would not.
		int buttons = showRecordButtons ? View.VISIBLE : View.GONE;
		convertView.findViewById(R.id.study_sentence_item_play).setVisibility(buttons);
		convertView.findViewById(R.id.study_sentence_item_record).setVisibility(buttons);
		// Hidden buttons still get the listener, but a GONE view receives no taps.
		SentenceRowClickListener click = new SentenceRowClickListener(this, position);
		int[] ids = {R.id.study_sentence_item_layout, R.id.study_sentence_item_play, R.id.study_sentence_item_record,
				R.id.study_sentence_item_replay, R.id.study_sentence_item_display};
		for (int id : ids) {
			convertView.findViewById(id).setOnClickListener(click);
		}
		return convertView;
	}
}
