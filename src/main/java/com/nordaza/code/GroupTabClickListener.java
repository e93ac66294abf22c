/*
 * Forwards a tap on one tab-bar view to CActivityGroup.showTab, with the tab index fixed when
 * onCreate built the listener.
 */
package com.nordaza.code;

import android.view.View;

/**
 * A tap on the tab bar.
 */
class GroupTabClickListener implements View.OnClickListener {
	final CActivityGroup group;
	final int tab;

	GroupTabClickListener(CActivityGroup group, int tab) {
		this.group = group;
		this.tab = tab;
	}

	@Override
	public void onClick(View view) {
		group.showTab(tab);
	}
}
