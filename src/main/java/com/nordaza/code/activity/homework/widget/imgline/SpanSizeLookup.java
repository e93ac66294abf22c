/*
 * Gives 2 spans to positions the adapter marks special and 1 to the rest; before an adapter is
 * set, every position gets 1.
 */
package com.nordaza.code.activity.homework.widget.imgline;

import android.support.v7.widget.GridLayoutManager;

/**
 * The title row and the key row span both columns; the items take one each.
 */
class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final ImgLineWordView view;

	SpanSizeLookup(ImgLineWordView view) {
		this.view = view;
	}

	@Override
	public int getSpanSize(int position) {
		return view.adapter != null && view.adapter.isSpecialPosition(position) ? 2 : 1;
	}
}
