/*
 * On every scroll callback, whatever dx and dy are, asks the view to recompute the end points of
 * both the answer lines and the result lines.
 */
package com.nordaza.code.activity.homework.widget.imgline;

import android.support.v7.widget.RecyclerView;

/**
 * Moves the lines' ends with the items as the list scrolls.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
	final ImgLineWordView view;

	ScrollListener(ImgLineWordView view) {
		this.view = view;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		view.resetLinePositions();
		view.resetResultLinePositions();
	}
}
