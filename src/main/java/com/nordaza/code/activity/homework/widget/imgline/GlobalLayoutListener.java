/*
 * Runs the view's first line drawing once, on the first layout pass that finds children in the
 * list. needsInit is cleared before building, so later passes skip it, including any that the
 * building itself triggers.
 */
package com.nordaza.code.activity.homework.widget.imgline;

import android.view.ViewTreeObserver;

/**
 * Once the items are laid out, draws the lines of a saved answer (or, read-only, of the marked
 * answer and the key).
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ImgLineWordView view;

	GlobalLayoutListener(ImgLineWordView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		if (view.needsInit && view.layoutManager.getChildCount() > 0) {
			view.needsInit = false;
			view.buildLines();
			view.buildResultLines();
		}
	}
}
