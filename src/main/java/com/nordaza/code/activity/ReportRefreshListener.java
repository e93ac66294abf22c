/*
 * Swipe handler for ReportActivity: turns the spinner on, then calls loadData(false);
 * ReportRequestCallback calls stopRefreshing on each of its outcomes.
 */
package com.nordaza.code.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ReportRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ReportActivity activity;

	ReportRefreshListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshLayout.setRefreshing(true);
		activity.loadData(false);
	}

}
