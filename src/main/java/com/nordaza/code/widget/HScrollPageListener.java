/*
 * Forwards a pager's page events: scroll offsets and selection go to the flow indicator, and the
 * start of a drag and the return to idle go to the scroll listener.
 */
package com.nordaza.code.widget;

import android.support.v4.view.ViewPager;

/**
 * Passes an HScrollView's page changes on to its flow indicator and scroll listener, whichever
 * are set.
 */
class HScrollPageListener implements ViewPager.OnPageChangeListener {
	final HScrollView pager;

	HScrollPageListener(HScrollView pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The fields are read on every event, so an indicator set after construction is picked up.
		if (pager.flowIndicator != null) {
			pager.flowIndicator.onScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (pager.flowIndicator != null) {
			// No page view is passed, so indicators get only the position.
			pager.flowIndicator.onSwitched(null, position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pager.scrollListener == null) {
			return;
		}
		// Only dragging and idle are reported; SCROLL_STATE_SETTLING is ignored.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			pager.scrollListener.onScrollStart(pager.getCurrentItem());
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			pager.scrollListener.onScrollEnd(pager.getCurrentItem());
		}
	}
}
