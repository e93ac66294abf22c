/*
 * Gives list screens one shared shape: a vertical layout with the scaled title bar on top and the
 * screen's own layout filling the rest. After that, initTitleBar sets the bar up. Subclasses must
 * implement onAction for the action strings they handle.
 */
package com.nordaza.code.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;

/**
 * Base of the list screens that sit under the common title bar. setContentLayout puts the title
 * bar (titlebar_activity) above a layout of the screen's own.
 */
public abstract class BaseUnitActivity extends BaseActivity {

	/**
	 * The title bar above layoutResID, both scaled to the screen, then initTitleBar().
	 */
	public void setContentLayout(int layoutResID) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		View titleView = View.inflate(this, R.layout.titlebar_activity, null);
		View body = View.inflate(this, layoutResID, null);
		RelayoutViewTool.relayoutViewWithScale(titleView, Library.screenWidthScale);
		RelayoutViewTool.relayoutViewWithScale(body, Library.screenWidthScale);
		layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 makes the body take all the height the wrap-content title bar
		// leaves.
		layout.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);
		// Runs after setContentView, so the title bar's views are already in the window when it
		// runs.
		initTitleBar();
	}

	public void showTipPopup(Context context, String tip, View anchor) {
		showTipPopup(tip, anchor, 0);
	}

	public abstract void onAction(String action);
}
