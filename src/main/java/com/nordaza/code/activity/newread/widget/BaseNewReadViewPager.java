/*
 * ViewPager that can be inflated from XML; setCurrentPage passes straight to setCurrentItem with
 * the same smooth-scroll flag and adds no behaviour of its own.
 */
package com.nordaza.code.activity.newread.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the picture-book centre's two tabs (shelf, store).
 */
public class BaseNewReadViewPager extends ViewPager {

	public BaseNewReadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPage(int item, boolean smoothScroll) {
		setCurrentItem(item, smoothScroll);
	}
}
