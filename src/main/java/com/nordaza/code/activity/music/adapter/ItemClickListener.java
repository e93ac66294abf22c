package com.nordaza.code.activity.music.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
	final MusicListAdapter adapter;
	ItemClickListener(MusicListAdapter adapter1){
		this.adapter = adapter1;
	}

	@Override
	public void onClick(View arg0) {
		// Reads the row position from the Integer tag set in getView and reports it to
		// onItemSelect.
		adapter.listener.onItemSelect((Integer)(arg0.getTag()));
	}
}
