/*
 * The callback decides what a pull reloads. The spinner keeps turning only when onReload led to
 * reloadUnits, which sets reloading until onUnitsLoaded clears it and stops the spinner.
 */
package com.nordaza.code.activity.study;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling a unit list asks its screen to reload; a screen that reloads nothing stops the spinner
 * at once.
 */
class UnitListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final UnitListActivity activity;

	UnitListRefreshListener(UnitListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.callback.onReload();
		if (!activity.reloading) {
			activity.refreshView.setRefreshing(false);
		}
	}
}
