/*
 * Uses TextReadUnitActivity unchanged except for the title, which it sets after the base title bar
 * setup so the base does not overwrite it.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.activity.study.TextReadUnitActivity;
import com.nordaza.ktslib.R;

/**
 * Reading the texts aloud (StudyActivity's reading tile): the units of the chosen book, whose
 * parts open sentence by sentence in look and say, as TextReadUnitActivity does whatever the
 * book's type.
 */
public class ReadActivity extends TextReadUnitActivity {

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleText(getString(R.string.study_read_title));
	}
}
