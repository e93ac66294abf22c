/*
 * Handles the more button of a level row by asking the adapter's listener to open the level the
 * row is currently bound to.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

/**
 * "More" on a level row: all books of that level.
 */
class LevelMoreClickListener implements View.OnClickListener {
	final LevelDetailAdapter.LevelViewHolder holder;
	final LevelDetailAdapter adapter;

	LevelMoreClickListener(LevelDetailAdapter.LevelViewHolder holder, LevelDetailAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The index stays -1 until the row is first bound, so an early tap is ignored.
		if (!CheckUtil.isEmpty(adapter.listener) && holder.index >= 0) {
			adapter.listener.openLevelBooks(holder.index);
		}
	}
}
