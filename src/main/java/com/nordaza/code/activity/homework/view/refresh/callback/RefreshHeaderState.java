/*
 * Declares what a pull-to-refresh header must offer: showing and hiding itself, the last refresh
 * time, one callback per phase, following the pull, and its own height.
 */
package com.nordaza.code.activity.homework.view.refresh.callback;

/**
 * What a pull-to-refresh header shows in each phase of a pull.
 */
public interface RefreshHeaderState {
	void setRefreshTime(long lastRefreshTime);

	void hide();

	void show();

	void onNormal();

	void onReady();

	void onLoading();

	/**
	 * offSet: how far the pull moved since the last call; topMargin: how far the header shows.
	 */
	void onMove(double offSet, int topMargin, int pullToRefreshHeight);

	int getHeaderHeight();

	void onLoaded();
}
