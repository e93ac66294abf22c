/*
 * Listener for the panel's left title button; a click finishes DebugPanelActivity without saving
 * the input.
 */
package com.nordaza.code.debug;

import android.view.View;

class DebugPanelCloseListener implements View.OnClickListener {
	final DebugPanelActivity activity;

	DebugPanelCloseListener(DebugPanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
