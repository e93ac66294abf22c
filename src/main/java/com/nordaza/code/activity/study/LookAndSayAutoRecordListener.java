/*
 * Copies the switch into the static BaseSayActivity.autoRecord, so the choice carries over to
 * later look-and-say screens.
 */
package com.nordaza.code.activity.study;

import android.widget.CompoundButton;

/**
 * The auto-record switch of look and say.
 */
class LookAndSayAutoRecordListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BaseSayActivity.autoRecord = isChecked;
	}
}
