/*
 * A ListView that draws one extra header view over its rows without making it a child.
 * setPinnedHeader stores the view. onMeasure and onLayout size and place it by hand, and
 * configureHeaderView asks the adapter for the current row's state, fills the header, and shifts
 * it up when pushed. dispatchDraw paints it after the rows, so it covers the top of the list.
 */
package com.nordaza.code.activity.homework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The homework list: the month header of the topmost row stays drawn over the list, and is pushed
 * up by the next month's first row. The adapter tells the state of a position (0 hidden, 1 shown,
 * 2 pushed up) and fills the header; it calls configureHeaderView as the list scrolls.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View headerView = null;
	private boolean headerVisible = false;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		headerView = view;
		if (headerView != null) {
			// A fading edge would fade the top rows the header sits over.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	private PinnedHeaderAdapter pinnedAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not in the child list, so nothing else measures it.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			// A new layout can change the first visible row, so the header state is refreshed each
			// time.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		PinnedHeaderAdapter adapter = pinnedAdapter();
		// With no header, no pinned-header adapter, or a position past the end, the header is
		// hidden and nothing is asked of the adapter.
		if (headerView == null || adapter == null || position >= getCount()) {
			headerVisible = false;
			return;
		}
		int height = headerView.getMeasuredHeight();
		switch (adapter.getPinnedHeaderState(position)) {
		case 1:
			adapter.configurePinnedHeader(headerView, position, 255);
			// Relayout only when the header is out of place, to avoid needless layout passes.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerView.getMeasuredWidth(), height);
			}
			headerVisible = true;
			break;
		case 2:
			View firstView = getChildAt(0);
			if (firstView == null) {
				headerVisible = false;
				break;
			}
			int bottom = firstView.getBottom();
			// Example: header height 40 and first row bottom 25 give y = -15, so the header is
			// pushed 15 pixels up, and alpha = 255 * 25 / 40 = 159 with integer division. A bottom
			// of 40 or more gives y = 0 and alpha 255.
			int y = bottom < height ? bottom - height : 0;
			// A zero height would divide by zero, so full alpha is used instead.
			int alpha = height == 0 ? 255 : 255 * (height + y) / height;
			adapter.configurePinnedHeader(headerView, position, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerView.getMeasuredWidth(), height + y);
			}
			headerVisible = true;
			break;
		default:
			headerVisible = false;
			break;
		}
		// Forces a redraw so dispatchDraw paints the header in its new state.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after super.dispatchDraw, so the header lands on top of the rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
