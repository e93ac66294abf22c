/*
 * Connects the list's pull-down gesture to ChooseBookActivity.loadBooks, which skips the request
 * and stops the spinner when offline.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.widget.XListView;

/**
 * Pulling the book list down asks the server for it again.
 */
class ChooseBookRefreshListener implements XListView.OnListRefreshListener {

	final ChooseBookActivity activity;

	ChooseBookRefreshListener(ChooseBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadBooks();
	}
}
