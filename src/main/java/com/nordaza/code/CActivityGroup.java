/*
 * Hosts four tab screens inside one window. onCreate gives each tab-bar view a
 * GroupTabClickListener that holds its index. showTab then starts or resumes that index's screen
 * through the LocalActivityManager and puts its window's decor view in the content frame. TAB_IDS,
 * TAB_SCREENS and TAB_VIEWS are all read by that same index, and currentTab records the one on
 * show. BACK presses go to the current child first.
 */
package com.nordaza.code;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.nordaza.code.activity.ReportActivity;
import com.nordaza.code.activity.ServiceActivity;
import com.nordaza.code.activity.StudyActivity;
import com.nordaza.code.activity.homework.HomeWorkListAcitvity;
import com.nordaza.ktslib.R;

/**
 * Home: the tab screens run as child activities of this group (its LocalActivityManager), the one
 * on show above the tab bar; the study centre comes first. BACK goes to the tab on show, which asks
 * for a second press before the app exits.
 */
public class CActivityGroup extends ActivityGroup {

	/**
	 * Index i here, in TAB_SCREENS and in TAB_VIEWS must describe the same tab, so the three
	 * arrays must keep the same length and order.
	 */
	static final String[] TAB_IDS = {"study", "homework", "report", "service"};

	private static final Class<?>[] TAB_SCREENS = {StudyActivity.class, HomeWorkListAcitvity.class,
			ReportActivity.class, ServiceActivity.class};

	private static final int[] TAB_VIEWS = {R.id.group_tab_study, R.id.group_tab_homework,
			R.id.group_tab_report, R.id.group_tab_service};

	private FrameLayout content = null;

	/**
	 * -1 means nothing is shown yet, so the showTab(0) in onCreate is not skipped by the same-tab
	 * check.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cactivity_group);
		content = (FrameLayout) findViewById(R.id.group_content);
		for (int i = 0; i < TAB_VIEWS.length; i++) {
			findViewById(TAB_VIEWS[i]).setOnClickListener(new GroupTabClickListener(this, i));
		}
		showTab(0);
	}

	/**
	 * Shows the tab's screen, starting it the first time; a screen keeps its state when the user
	 * comes back to its tab.
	 */
	public void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		// Starting again under the same id with an equal intent hands back the running child
		// instead of creating a new one.
		Window window = getLocalActivityManager().startActivity(TAB_IDS[index], new Intent(this, TAB_SCREENS[index]));
		// A decor view can have only one parent, and the frame holds one tab's view at a time.
		content.removeAllViews();
		content.addView(window.getDecorView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		currentTab = index;
		// Exactly one tab view ends up selected: the one whose index was asked for.
		for (int i = 0; i < TAB_VIEWS.length; i++) {
			findViewById(TAB_VIEWS[i]).setSelected(i == index);
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events reach an embedded screen only through a focused view; BACK is the tab's to handle.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Activity current = getLocalActivityManager().getCurrentActivity();
			// Both the down and the up event pass here. If the child consumes BACK the group
			// stops; otherwise the group's default key handling runs.
			if (current != null && current.dispatchKeyEvent(event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}

