/*
 * A ViewPager with an extra path for page events. Its own HScrollPageListener, added in each
 * constructor, reads flowIndicator and scrollListener whenever an event arrives, so they can be
 * set or replaced at any time. The listener given to setOnPageChangeListener is kept in
 * pageListener for setCurrentPage.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The horizontal pager the study and homework screens page through. Page changes also go to the
 * flow indicator and the scroll listener, through a listener of its own, so a caller's
 * setOnPageChangeListener does not replace them.
 */
public class HScrollView extends ViewPager {

	/**
	 * Each returns whether it handled the event; the pager ignores the answer.
	 */
	public interface OnScrollListener {
		boolean onScrollStart(int position);

		boolean onScrollEnd(int position);
	}

	/**
	 * The dots under a pager: told how far the pages have scrolled and which page is selected.
	 */
	public interface FlowIndicator {
		void onScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onSwitched(View view, int position);
	}

	/**
	 * Package-private so HScrollPageListener can read them; null means not set.
	 */
	FlowIndicator flowIndicator;
	OnScrollListener scrollListener;
	private OnPageChangeListener pageListener;

	public HScrollView(Context context) {
		super(context);
		// Added through addOnPageChangeListener, a separate list from the single listener that
		// setOnPageChangeListener sets.
		addOnPageChangeListener(new HScrollPageListener(this));
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new HScrollPageListener(this));
	}

	/**
	 * ViewPager selects no page when the item is already current; the caller's listener is told
	 * of it all the same, so a move inside that page still happens.
	 */
	public void setCurrentPage(int item, boolean smoothScroll) {
		if (item == getCurrentItem() && pageListener != null) {
			// Called before setCurrentItem, which dispatches nothing for the current item.
			pageListener.onPageSelected(item);
		}
		setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
		// Kept so setCurrentPage can call it directly.
		pageListener = listener;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.flowIndicator = indicator;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
