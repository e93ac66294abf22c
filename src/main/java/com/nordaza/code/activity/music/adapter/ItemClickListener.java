/*
 * Turns a click into a call to the adapter listener's onItemSelect, using the Integer position
 * that the adapter stored in the view's tag.
 */
package com.nordaza.code.activity.music.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
	final MusicListAdapter adapter;
	ItemClickListener(MusicListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemSelect((Integer)(v.getTag()));
	}
}
