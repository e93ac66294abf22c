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

	FlowIndicator flowIndicator;
	OnScrollListener scrollListener;

	public HScrollView(Context context) {
		super(context);
		addOnPageChangeListener(new HScrollPageListener(this));
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new HScrollPageListener(this));
	}

	public void setCurrentPage(int item, boolean smoothScroll) {
		setCurrentItem(item, smoothScroll);
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.flowIndicator = indicator;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
