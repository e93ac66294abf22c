/*
 * An EditText with a clear button placed as its right compound drawable. ClearButtonWatcher and
 * focus changes call updateClearButton, which shows the drawable only while the field is focused
 * and has text. onTouchEvent turns a release over that drawable into clearing the text.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.nordaza.ktslib.R;

/**
 * An EditText with a clear button at its right end. The button shows while the field has focus
 * and text; touching it empties the field.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(R.drawable.widget_clear_icon);
		// Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
		// draws nothing without them.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		addTextChangedListener(new ClearButtonWatcher(this));
		// Sets the starting state, hidden while the field is empty.
		updateClearButton();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable; when none is shown the touch is handled normally.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// getTotalPaddingRight includes the drawable and its padding, so this is the
			// drawable's left edge.
			int buttonLeft = getWidth() - getTotalPaddingRight();
			if (event.getX() >= buttonLeft && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
				// Consuming the release keeps the EditText from also moving the cursor.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	void updateClearButton() {
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = (isFocused() && length() > 0) ? clearDrawable : null;
		// The other three drawables are passed back unchanged, so only the right one changes.
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}
}
