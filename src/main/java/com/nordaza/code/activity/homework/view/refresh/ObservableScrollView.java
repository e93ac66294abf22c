/*
 * Scroll view that calls its listener once each time the user scrolls to the exact bottom of its
 * first child. bottomHitCount makes repeated scroll events at the bottom fire only once, and
 * leaving the bottom re-arms the listener.
 */
package com.nordaza.code.activity.homework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	private ScrollBottomListener scrollListener;

	/**
	 * Counts consecutive scroll events that ended at the bottom; only the first (value 1) triggers
	 * the callback.
	 */
	private int bottomHitCount;

	public void setScrollListener(ScrollBottomListener listener) {
		this.scrollListener = listener;
	}

	public void clearScrollListener() {
		scrollListener = null;
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		View contentView = getChildAt(0);

		// Bottom means the viewport's bottom edge equals the child's height exactly, e.g. height
		// 800 plus scrollY 1200 against a 2000-pixel child.
		if ((getHeight() + getScrollY()) == contentView.getHeight()) {
			bottomHitCount++;
			if (bottomHitCount == 1 && scrollListener != null) {
				scrollListener.onScrollToBottom();
			}
		} else {
			bottomHitCount = 0;
		}

	}

	public interface ScrollBottomListener {
		public void onScrollToBottom();
	}
}
