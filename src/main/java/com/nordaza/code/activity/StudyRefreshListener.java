/*
 * Swipe handler for StudyActivity: shows the spinner, sets isRefreshing and calls refreshData,
 * which turns the spinner off again at once when offline.
 */
package com.nordaza.code.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class StudyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final StudyActivity activity;
	StudyRefreshListener(StudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.swipeRefresh.setRefreshing(true);
		activity.isRefreshing=true;
		activity.refreshData();
	}
}
