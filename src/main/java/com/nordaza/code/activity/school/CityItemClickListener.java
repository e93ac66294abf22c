/*
 * List tap on the address screen: it empties activity.located, then hands the tapped position to
 * pick.
 */
package com.nordaza.code.activity.school;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SchoolAddressActivity activity;

	CityItemClickListener(SchoolAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.located.clear();
		activity.pick(position);
	}
}
