/*
 * Focus listener that CompletionAdapter attaches to each blank's input; it keeps the holder and
 * adapter, but its handler does nothing.
 */
package com.nordaza.code.activity.homework.adapter;

import android.view.View;

class CompletionFocusListener implements View.OnFocusChangeListener {
	final CompletionAdapter.CompletionHolder holder;
	final CompletionAdapter adapter;

	CompletionFocusListener(final CompletionAdapter.CompletionHolder holder,
			final CompletionAdapter outer) {
		this.holder = holder;
		adapter = outer;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}
}
