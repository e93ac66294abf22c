/*
 * Carries the page index fixed in instantiateItem. A tap does nothing when the adapter has no
 * listener.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

/**
 * A tap on a point-reading page, with the page's position.
 */
class PageClickListener implements View.OnClickListener {

	final PointReadPagerAdapter adapter;

	final int position;

	PageClickListener(PointReadPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onPageClick(position);
		}
	}
}
