/*
 * A custom view that draws a track ring and a progress arc. setMax, setProgress and setArcColors
 * store their values and invalidate, and onDraw works out the ring from the current size and
 * padding each time. The multi-colour SweepGradient depends on the ring's centre, so it is dropped
 * whenever the colours or size change and rebuilt on the next draw.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.nordaza.ktslib.R;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, over a pale track.
 * With two or more arc colours the filled part is drawn as a sweep through them.
 */
public class AbCircleProgressBar extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int[] arcColors;
	private int max = 100;
	private int progress = 0;

	public AbCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 3dp stroke in pixels, e.g. 9px at density 3, shared by both paints.
		float stroke = 3 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(getResources().getColor(R.color.widget_progress_track));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		// The round cap gives the arc's two ends rounded tips.
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(getResources().getColor(R.color.widget_progress_arc));
	}

	public void setArcColors(int[] colors) {
		this.arcColors = colors;
		// The shader is cleared so onDraw builds a gradient from the new colours; a single colour
		// is drawn plainly, and null keeps the last plain colour.
		arcPaint.setShader(null);
		if (colors != null && colors.length == 1) {
			arcPaint.setColor(colors[0]);
		}
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient is centred on the old ring, so it is dropped and rebuilt for the new size.
		arcPaint.setShader(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is inset by half the stroke so its outer edge stays inside the padding and
		// isn't clipped.
		float inset = trackPaint.getStrokeWidth() / 2;
		oval.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		if (oval.width() <= 0 || oval.height() <= 0) {
			return;
		}
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		// A max or progress of zero or less draws the track alone; this also keeps the division
		// below from dividing by zero.
		if (max <= 0 || progress <= 0) {
			return;
		}
		if (arcColors != null && arcColors.length > 1 && arcPaint.getShader() == null) {
			arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), arcColors, null));
		}
		// Progress above max is capped at a full circle; e.g. progress 30 of max 120 sweeps 90
		// degrees.
		float sweep = 360f * Math.min(progress, max) / max;
		canvas.save();
		// The sweep gradient starts at 3 o'clock; turning the canvas starts both it and the arc at 12.
		canvas.rotate(-90, oval.centerX(), oval.centerY());
		canvas.drawArc(oval, 0, sweep, false, arcPaint);
		// restore undoes the rotation, so later drawing isn't turned.
		canvas.restore();
	}
}
