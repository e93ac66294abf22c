/*
 * Practice variant of the unit list. The constructor sets zipModel to 1, and the title bar shows
 * the practice title after the base setup. Taps go to PracticeUnitItemListener, and unitFolder
 * points every unit at its exercise folder.
 */
package com.nordaza.code.activity.practice;

import com.nordaza.code.activity.study.TextReadUnitActivity;
import com.nordaza.code.activity.study.adapter.UnitActionCallback;
import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.ktslib.R;

/**
 * The units of the chosen book for practice after class (StudyActivity's practice tile): each
 * unit's exercise zip (zipModel 1, folder "_exercise_unit_") is downloaded, and a part opens in
 * look and say for result 1105 (PracticeUnitItemListener).
 */
public class PracticeUnitActivity extends TextReadUnitActivity {

	public PracticeUnitActivity() {
		zipModel = 1;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleText(getString(R.string.study_practice_title));
	}

	@Override
	protected UnitActionCallback createCallback() {
		return new PracticeUnitItemListener(this);
	}

	@Override
	public String unitFolder(NetUnitModel unit) {
		AppConfig.prepare();
		// Example: curriculum 5, book 12, unit 3 gives curriculum_5_book_12_exercise_unit_3/, with
		// the slash included.
		return "curriculum_" + AppConfig.curriculumId + "_book_" + bookId + "_exercise_unit_" + unit.id + "/";
	}
}
