/*
 * The position is fixed when getView binds the row. A null listener on the adapter makes the tap
 * do nothing.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

/**
 * A tap on a book row, with the position it was bound at.
 */
class BookRowClickListener implements View.OnClickListener {

	final BookListAdapter adapter;

	final int position;

	BookRowClickListener(BookListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position);
		}
	}
}
