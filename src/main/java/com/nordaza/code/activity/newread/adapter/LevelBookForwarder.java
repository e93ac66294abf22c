/*
 * Relays taps from a level row's inner book grid to the series screen by calling onBookClicked on
 * the LevelDetailAdapter's listener, or does nothing when CheckUtil reports that listener empty.
 */
package com.nordaza.code.activity.newread.adapter;

import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;

/**
 * Passes a book tapped in a level's grid up to the series screen.
 */
class LevelBookForwarder implements BookAdapter.ItemListener {
	final LevelDetailAdapter adapter;

	LevelBookForwarder(LevelDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBookClick(NewReadBook book) {
		if (!CheckUtil.isEmpty(adapter.listener)) {
			adapter.listener.onBookClicked(book);
		}
	}
}
