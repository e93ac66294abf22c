/*
 * Keeps a choice question's dot indicator and "n/m" counter in step with the sub-question pager.
 */
package com.nordaza.code.activity.homework.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordaza.code.util.CheckUtil;

/**
 * 选择原来的大题中子题的切换监听
 */

class ChooseQuestionPageListener implements ViewPager.OnPageChangeListener {

	final HomeWorkChooseQuestionView owner;

	ChooseQuestionPageListener(HomeWorkChooseQuestionView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll progress reaches the indicator only when the indicator exists and is visible, so
		// a hidden indicator for single-question groups is left alone.
		if (!CheckUtil.isEmpty(owner.flowIndicator) && owner.flowIndicator.getVisibility() == View.VISIBLE){
			owner.flowIndicator.onScrolled(position, positionOffset, positionOffsetPixels);
		}

	}

	@Override
	public void onPageSelected(int position) {
		// The activity records the new index before the count text is rebuilt from the activity.
		owner.activity.setCurrentSmallIndex(position);
		owner.updateCountText();
		if (!CheckUtil.isEmpty(owner.flowIndicator) && owner.flowIndicator.getVisibility() == View.VISIBLE){
			owner.flowIndicator.onSwitched(null, position);
		}
	}
}
