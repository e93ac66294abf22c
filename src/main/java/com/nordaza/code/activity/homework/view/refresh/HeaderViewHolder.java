package com.nordaza.code.activity.homework.view.refresh;

import android.view.View;

/**
 * Holds the pull-to-refresh header of a refreshable list and the listener told when a refresh or
 * a load of more rows is asked for.
 */
public class HeaderViewHolder {
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore(boolean isSilence);
	}

	public final View headerView;

	public HeaderViewHolder(View headerView) {
		this.headerView = headerView;
	}
}
