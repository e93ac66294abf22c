/*
 * Holds its own list of LineEntity objects, changed only through the setters here, each of which
 * asks for a repaint. onDraw then strokes every line with one shared round-capped paint whose
 * colour is switched for each line.
 */
package com.nordaza.code.activity.homework.widget.imgline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nordaza.code.model.homework.LineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the lines of a matching question over its list, each from its parent item's anchor to its
 * son item's anchor, in the line's colour.
 */
public class ImgLineWordDrawView extends View {
	private final List<LineEntity> lines = new ArrayList<LineEntity>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImgLineWordDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// 4 dp in pixels: at density 2.0 the lines are 8 px wide.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	/** Replaces the lines. */
	public void setPainXYList(List<LineEntity> newLines) {
		// The entries are copied into the view's list, so later changes to the newLines list
		// itself are not picked up; null just clears.
		lines.clear();
		if (newLines != null) {
			lines.addAll(newLines);
		}
		invalidate();
	}

	/** Redraws after the lines' ends moved. */
	public void refreshLines(List<LineEntity> newLines) {
		setPainXYList(newLines);
	}

	/** Adds one line. */
	public void setPaintLineList(LineEntity line) {
		if (line != null) {
			lines.add(line);
			invalidate();
		}
	}

	/** Removes the lines between the same two items as line. */
	public void removeLine(LineEntity line) {
		// Walks backwards so a removal does not skip the next entry. Every line matching both
		// positions is removed, and only the positions are compared.
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).getParentPosition() == line.getParentPosition() && lines.get(i).getSonPosition() == line.getSonPosition()) {
				lines.remove(i);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (LineEntity line : lines) {
			paint.setColor(line.getLineColor());
			canvas.drawLine(line.getLeftX(), line.getLeftY(), line.getRightX(), line.getRightY(), paint);
		}
	}
}
