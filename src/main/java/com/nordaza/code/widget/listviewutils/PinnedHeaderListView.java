/*
 * The pinned header is a separate view, never added as a child: onMeasure and onLayout size it and
 * place it at the top, configureHeaderView moves it by the adapter's state, and dispatchDraw
 * paints it after the rows so it lies over them. setAdapter picks up the adapter only if it
 * implements PinnedHeaderAdapter; otherwise nothing is pinned. configureHeaderView must also be
 * called while scrolling, since layout passes alone do not follow every scroll.
 */
package com.nordaza.code.widget.listviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the topmost section drawn over its first row. When the next
 * section's first row reaches the top, it pushes the header up and out. The adapter says which
 * state each position is in and fills the header; it calls configureHeaderView from onScroll.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		/**
		 * The row after the top one starts a new section, so the header follows the top row's
		 * bottom upwards.
		 */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter pinnedAdapter;
	private View headerView;
	private boolean headerVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// Turns off the fading edge, which would otherwise be drawn over the pinned header at
			// the top.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter clears pinnedAdapter, which turns configureHeaderView into a no-op.
		pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// measureChild reads headerView's LayoutParams, so the view must have them, for
			// example by being inflated against a parent without attaching.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			// Reapplies the state after every layout, since the line above puts the header back at
			// the top even when it should be pushed up.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (headerView == null || pinnedAdapter == null) {
			return;
		}
		int height = headerView.getMeasuredHeight();
		switch (pinnedAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			pinnedAdapter.configurePinnedHeader(headerView, position);
			// Relaid out only when it has moved, so a header that stays still costs no layout
			// call.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerView.getMeasuredWidth(), height);
			}
			headerVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no rows yet there is nothing to follow, so the header is hidden.
			if (firstView == null) {
				headerVisible = false;
				break;
			}
			// 0 while the top row's bottom is below the header's height, then negative: a 40 px
			// header with the row bottom at 25 gives y -15.
			int y = Math.min(0, firstView.getBottom() - height);
			pinnedAdapter.configurePinnedHeader(headerView, position);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerView.getMeasuredWidth(), height + y);
			}
			headerVisible = true;
			break;
		default:
			headerVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn last, over the rows, with the list's drawing time.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
