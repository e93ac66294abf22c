/*
 * Static helpers that fill one sentence row from its SentenceXML and test whether its text is
 * hidden. The click listener uses the same test to pick the toggle's next value, so what a row
 * shows and what its toggle sends always agree.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;
import android.widget.TextView;

import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.widget.PointReadControl;
import com.nordaza.ktslib.R;

/**
 * Fills a study_sentence_item row: the text (dots while hidden), the score once recorded, the
 * recording state of the record button, and the selected row's background.
 */
final class SentenceRows {
	private SentenceRows() {
	}

	static void bind(View row, SentenceXML sentence, boolean selected, boolean recording) {
		// One hidden test drives both the text and the toggle's label. A hidden row shows dots and
		// offers study_show_text; a shown row shows the sentence and offers study_hide_text.
		boolean hidden = isHidden(sentence);
		((TextView) row.findViewById(R.id.study_sentence_item_text)).setText(hidden ? "· · ·" : sentence.text);
		((TextView) row.findViewById(R.id.study_sentence_item_score)).setText(
				sentence.newCourseModel.record > 0 ? String.valueOf(sentence.newCourseModel.score) : "");
		((TextView) row.findViewById(R.id.study_sentence_item_display)).setText(hidden ? R.string.study_show_text : R.string.study_hide_text);
		((TextView) row.findViewById(R.id.study_sentence_item_record)).setText(recording ? R.string.study_recording : R.string.study_record);
		row.findViewById(R.id.study_sentence_item_layout).setBackgroundResource(selected ? R.color.study_sentence_selected : R.color.study_unit_row_bg);
	}

	/**
	 * Only an exact match with TEXT_HIDDEN counts as hidden. Any other value, null included,
	 * counts as shown, so a row starts out shown until clorDisplay is set.
	 */
	static boolean isHidden(SentenceXML sentence) {
		return PointReadControl.TEXT_HIDDEN.equals(sentence.newCourseModel.clorDisplay);
	}

	static String nextDisplayValue(SentenceXML sentence) {
		return isHidden(sentence) ? PointReadControl.TEXT_SHOWN : PointReadControl.TEXT_HIDDEN;
	}
}
