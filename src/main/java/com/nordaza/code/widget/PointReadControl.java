/*
 * Inflates its layout into itself and routes all nine buttons through one
 * PointReadControlClickListener, which reads the package-private listener, sentences and position
 * fields at tap time. setSentences and setOnControlListener only store their arguments; nothing is
 * redrawn until refresh, which also sets the position every later tap reports. Text, score and the
 * hidden flag are read from each SentenceXML's newCourseModel, which the control never writes.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.List;

/**
 * The control bar under the point-reading pages: the page number with previous/next (select),
 * the current sentence's text (a tap plays it) and score, and the buttons original, record,
 * replay, sentence list (open) and text shown/hidden (colour display, "0" hides the text).
 * Every action goes to the OnControlListener with the sentence position refresh() last showed.
 */
public class PointReadControl extends LinearLayout {

	/**
	 * The click listener ignores every boolean these return.
	 */
	public interface OnControlListener {
		boolean onBack(int position);

		boolean onSelect(int position);

		boolean onRecord(int position);

		boolean onPlayOriginal(int position);

		boolean onOpen(int position);

		boolean onPlayRecord(int position);

		/**
		 * value comes from nextDisplayValue; the redraw that follows reads clorDisplay, so the
		 * text and label change only if the listener stores value there.
		 */
		void onColorDisplay(int position, String value);
	}

	/**
	 * Compared with clorDisplay; any other value, including null, counts as shown.
	 */
	public static final String TEXT_HIDDEN = "0";
	public static final String TEXT_SHOWN = "1";

	OnControlListener listener;
	List<SentenceXML> sentences;
	int position = 0;

	private TextView pageView;
	private TextView textView;
	private TextView scoreView;
	private TextView recordView;
	private TextView displayView;

	public PointReadControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.study_control_bg));
		View.inflate(context, R.layout.study_point_read_control, this);
		pageView = (TextView) findViewById(R.id.study_control_page);
		textView = (TextView) findViewById(R.id.study_control_text);
		scoreView = (TextView) findViewById(R.id.study_control_score);
		recordView = (TextView) findViewById(R.id.study_control_record);
		displayView = (TextView) findViewById(R.id.study_control_display);
		PointReadControlClickListener click = new PointReadControlClickListener(this);
		// Every id must exist in the inflated layout, or findViewById returns null and
		// setOnClickListener throws.
		int[] ids = {R.id.study_control_back, R.id.study_control_prev, R.id.study_control_next, R.id.study_control_text,
				R.id.study_control_play, R.id.study_control_record, R.id.study_control_replay, R.id.study_control_list,
				R.id.study_control_display};
		for (int id : ids) {
			findViewById(id).setOnClickListener(click);
		}
	}

	public void setOnControlListener(OnControlListener listener) {
		this.listener = listener;
	}

	/**
	 * Kept by reference without a redraw; call refresh afterwards so the page count and text match
	 * the new list.
	 */
	public void setSentences(List<SentenceXML> sentences) {
		this.sentences = sentences;
	}

	/**
	 * Shows the sentence at position: its number, text (unless hidden), score once recorded, and
	 * the buttons as the shared play status has them.
	 */
	public void refresh(int position) {
		this.position = position;
		int count = CheckUtil.isEmpty(sentences) ? 0 : sentences.size();
		// Zero-based position shown one-based: position 2 of 5 sentences reads "3/5".
		pageView.setText(count == 0 ? "" : (position + 1) + "/" + count);
		// An out-of-range position is still stored, but displayView and recordView keep their
		// previous text.
		if (position < 0 || position >= count) {
			textView.setText("");
			scoreView.setText("");
			return;
		}
		SentenceXML sentence = sentences.get(position);
		boolean hidden = TEXT_HIDDEN.equals(sentence.newCourseModel.clorDisplay);
		textView.setText(hidden ? "" : sentence.text);
		displayView.setText(hidden ? R.string.study_show_text : R.string.study_hide_text);
		// The score shows only once record > 0; a score of 0 after one recording still shows "0".
		scoreView.setText(sentence.newCourseModel.record > 0 ? String.valueOf(sentence.newCourseModel.score) : "");
		// Reflects BaseActivity's shared recording state at the moment of refresh, not anything
		// stored on this sentence.
		recordView.setText(BaseActivity.isRecording() ? R.string.study_recording : R.string.study_record);
	}

	/**
	 * What the display button sets next: hides a shown text, shows a hidden one.
	 */
	String nextDisplayValue() {
		// With no valid sentence it returns TEXT_SHOWN, as if the text were hidden.
		if (CheckUtil.isEmpty(sentences) || position < 0 || position >= sentences.size()) {
			return TEXT_SHOWN;
		}
		// Example: clorDisplay "0" gives "1"; "1", null or anything else gives "0".
		return TEXT_HIDDEN.equals(sentences.get(position).newCourseModel.clorDisplay) ? TEXT_SHOWN : TEXT_HIDDEN;
	}
}
