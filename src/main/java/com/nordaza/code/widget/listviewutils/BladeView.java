/*
 * Draws the 26 letters in equal rows between the top and bottom padding and maps each touch's y
 * onto the same rows. selected holds the row under the finger; it is drawn in fake bold and
 * reported to the listener only when it changes. Letting go or cancelling clears the selection and
 * the pressed background, and every touch is consumed.
 */
package com.nordaza.code.widget.listviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordaza.ktslib.R;

/**
 * A vertical A to Z bar beside a list. Touching or dragging over it reports the letter under the
 * finger, once each time the letter changes.
 */
public class BladeView extends View {

	public interface LetterChangeListener {
		void onLetterSelected(String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterChangeListener listener;
	/**
	 * -1 means no letter is held, so the first touch always reports one.
	 */
	private int selected = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(getResources().getColor(R.color.widget_text_secondary));
	}

	public void setOnItemClickListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
		// 80% of a row or of the width, whichever is smaller: 20 px rows in a 40 px bar give 16.
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// Centres each letter in its row; ascent is negative, so subtracting it moves the
			// baseline down.
			float y = getPaddingTop() + itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			paint.setFakeBoldText(i == selected);
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Nothing is reported on release; the listener only hears letter changes while the finger
		// is down.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			selected = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		}
		setBackgroundResource(R.color.widget_blade_pressed);
		float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
		// Same row maths as onDraw: top padding 0 and 520 px height give 20 px rows, so y 45 is
		// row 2, "C".
		int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
		// Clamped so a drag above or below the bar reports A or Z instead of an index outside the
		// array.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (index != selected) {
			selected = index;
			invalidate();
			if (listener != null) {
				listener.onLetterSelected(LETTERS[index]);
			}
		}
		return true;
	}
}
