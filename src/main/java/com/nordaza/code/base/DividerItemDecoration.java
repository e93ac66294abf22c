/*
 * Draws a theme-supplied divider beside the items of a RecyclerView and reserves space for it. The
 * constructor reads android.R.attr.listDivider from the context's theme. getItemOffsets gives each
 * item room on its right and bottom, and onDraw paints a strip below and a strip to the right of
 * every attached child into that room. getSpanCount and isLastSpanItem work out row ends for grid
 * and staggered-grid layout managers. The optional header mode gives adapter position 0 only a
 * bottom gap.
 */
package com.nordaza.code.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] DIVIDER_ATTRS = new int[]{
    	android.R.attr.listDivider
	};

	private Drawable divider;
	private boolean drawHeaderDivider;

	public DividerItemDecoration(Context context) {
		// obtainStyledAttributes resolves the attribute from the current theme, and index 0 is the
		// only entry in DIVIDER_ATTRS; the TypedArray must be recycled once read.
		final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
		divider = a.getDrawable(0);
		a.recycle();
	}

	public DividerItemDecoration(Context context, boolean withHeaderDivider) {
		this(context);
		this.drawHeaderDivider = withHeaderDivider;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		drawVertical(c, parent);
		drawHorizontal(c, parent);
	}

	/**
	 * Returns -1 for any layout manager that is neither a grid nor a staggered grid, such as a
	 * LinearLayoutManager; isLastSpanItem then falls through to false.
	 */
	private int getSpanCount(RecyclerView parent) {
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {

			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) layoutManager)
					.getSpanCount();
		}
		return spanCount;
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The strip covers the child's width with its horizontal margins plus one divider
			// width, so it also fills the corner where this bottom strip meets the right strip.
			final int left = child.getLeft() - params.leftMargin;
			final int right = child.getRight() + params.rightMargin
					+ divider.getIntrinsicWidth();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The strip runs from above the top margin to below the bottom margin and starts just
			// past the right margin.
			final int top = child.getTop() - params.topMargin;
			final int bottom = child.getBottom() + params.bottomMargin;
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	private boolean isLastSpanItem(RecyclerView parent, int itemPosition,
			int spanCount, int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			// In a grid a position ends its row when the next one starts a new row, e.g. with 3
			// spans, positions 2, 5 and 8 qualify because (2+1) % 3 == 0.
			if ((itemPosition + 1) % spanCount == 0) {
				return true;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager) layoutManager)
					.getOrientation();
			if (orientation == StaggeredGridLayoutManager.VERTICAL) {
				if ((itemPosition + 1) % spanCount == 0) {
					return true;
				}
			} else {
				// In a horizontal staggered grid, childCount is rounded down to a multiple of
				// spanCount and positions at or past it qualify, e.g. 10 items with 3 spans give
				// 9, so only position 9 counts.
				childCount = childCount - childCount % spanCount;
				if (itemPosition >= childCount) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// Positions here are adapter positions, and childCount is the adapter's full item count,
		// not the number of attached views the draw methods loop over.
		int itemPosition = parent.getChildAdapterPosition(view);

		int spanCount = getSpanCount(parent);
		final int childCount = parent.getAdapter().getItemCount();

		if (drawHeaderDivider) {
			if (itemPosition == 0) { // at the first row
				outRect.set(0, 0, 0, divider.getIntrinsicHeight());
				return;
			}
			// After the header, positions shift down by one so span arithmetic starts at 0 for the
			// first real item, e.g. adapter position 4 is checked as 3.
			itemPosition -= 1;
		}

		// Both branches reserve the divider's width on the right and its height at the bottom, so
		// every non-header item gets the same offsets whatever isLastSpanItem returns.
		if (isLastSpanItem(parent, itemPosition, spanCount, childCount)) {
			outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
		} else {

			outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
		}

	}
}
