/*
 * Forwards a tap on a row to the adapter, passing the school captured when this listener was made,
 * so each row needs its own listener instance.
 */
package com.nordaza.code.widget.listviewutils.adapter;

import android.view.View;

import com.nordaza.code.model.entity.SchoolNameEntity;

/**
 * A tap on a school row hands that row's school to the adapter's listener.
 */
class PinnedSectionItemClickListener implements View.OnClickListener {
	final PinnedSectionAdapter adapter;
	final SchoolNameEntity school;

	PinnedSectionItemClickListener(PinnedSectionAdapter adapter, SchoolNameEntity school) {
		this.adapter = adapter;
		this.school = school;
	}

	@Override
	public void onClick(View v) {
		adapter.selectSchool(school);
	}
}
