/*
 * Relays each page selection from the guide pager to GuideActivity.onGuidePageSelected and ignores
 * scroll progress and scroll state changes.
 */
package com.nordaza.code.activity.guide;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity guideActivity;
	
	GuidePageChangeListener(GuideActivity activity){
		guideActivity=activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		guideActivity.onGuidePageSelected(position);
	}

}
