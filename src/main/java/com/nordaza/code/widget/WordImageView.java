/*
 * The word lives in the content description, so setContentDescription also changes what is drawn;
 * setImageResource fills it from a string resource whose entry name matches the image's, and
 * onDraw writes it centred over the image in one colour set at construction.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordaza.ktslib.R;

/**
 * An image button whose placeholder image carries its word: the content description, written
 * over the image. An image set with setImageResource brings the string of the same name as its
 * word where there is one (homework_pause_bt: 暂停).
 */
public class WordImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.widget_text_primary));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// resId must be a real resource, since getResourceEntryName throws NotFoundException
		// otherwise; a 0 from getIdentifier means no such string, and the previous word then
		// stays.
		int word = getResources().getIdentifier(getResources().getResourceEntryName(resId), "string", getContext().getPackageName());
		if (word != 0) {
			setContentDescription(getResources().getString(word));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null || word.length() == 0) {
			return;
		}
		// Smaller of 45% of the height and 90% of the width shared among the characters: 100 px
		// high, 200 px wide, 2 characters gives min(45, 90) = 45.
		paint.setTextSize(Math.min(getHeight() * 0.45f, getWidth() * 0.9f / word.length()));
		// Ascent is negative, so (height - ascent - descent) / 2 puts the middle of the glyphs at
		// half the height.
		canvas.drawText(word, 0, word.length(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
