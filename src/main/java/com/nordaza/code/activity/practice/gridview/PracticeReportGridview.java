/*
 * GridView measured with a practically unbounded height, so it reports the full height of all its
 * rows to its scrolling parent.
 */
package com.nordaza.code.activity.practice.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of numbered cells inside a scrolling list: it is as tall as all its rows and does not
 * scroll itself.
 */
public class PracticeReportGridview extends GridView {
	public PracticeReportGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, and the
		// size must fit in the rest.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
