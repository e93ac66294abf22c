/*
 * ViewPager built from layout attributes whose only addition is moveToPage, a direct call to
 * setCurrentItem; it adds no paging or swipe handling of its own.
 */
package com.nordaza.code.activity.newread.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The reader's pages, one a sentence; a swipe past the last page is what opens the end page.
 */
public class ReadBookImgViewPage extends ViewPager {

	public ReadBookImgViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void moveToPage(int item, boolean smoothScroll) {
		setCurrentItem(item, smoothScroll);
	}
}
