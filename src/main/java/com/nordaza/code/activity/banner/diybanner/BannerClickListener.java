/*
 * Forwards a click on a banner page to the adapter's item click listener, using the pager position
 * fixed at construction rather than that position reduced modulo the banner count.
 */
package com.nordaza.code.activity.banner.diybanner;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	
	final BannerViewPagerAdapter adapter;
	final int position;
	
	BannerClickListener(BannerViewPagerAdapter adapter,int position ){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.clickListener.onItemClick(position);
	}
}
