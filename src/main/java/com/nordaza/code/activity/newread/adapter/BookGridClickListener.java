/*
 * Tap handler for one book cell: on each tap it reads the holder's current position and passes the
 * book at that index of the adapter's list to the adapter's listener.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

/**
 * Reports the tapped book of a grid, looked up by the holder's position at the tap.
 */
class BookGridClickListener implements View.OnClickListener {
	final BookAdapter.BookViewHolder holder;
	final BookAdapter adapter;

	BookGridClickListener(BookAdapter.BookViewHolder holder, BookAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Positions outside the current books list are dropped.
		if (!CheckUtil.isEmpty(adapter.listener) && holder.position >= 0 && holder.position < adapter.books.size()) {
			adapter.listener.onBookClick(adapter.books.get(holder.position));
		}
	}
}
