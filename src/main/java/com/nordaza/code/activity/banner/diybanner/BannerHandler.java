/*
 * Turns delayed messages from the banner view into single page advances, skipped while auto flip
 * is stopped or the pager holds at most one child.
 */
package com.nordaza.code.activity.banner.diybanner;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	
	final BannerView banner;
	
	BannerHandler(BannerView bannerView){
		banner=bannerView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		banner.currentItem=banner.getCurrentItem();
		switch (msg.what) {
		case 0:
			if(banner.getChildCount()>1 && !banner.stopped){
				banner.setCurrentItem(banner.currentItem+1);
			}
			break;
		case 1:
			int id=msg.arg1;
			// A scheduled flip is dropped if the pager has already moved off page id.
			if(banner.getChildCount()>1 && id==banner.currentItem && !banner.stopped){
				banner.setCurrentItem(banner.currentItem+1);
			}
			break;
		}
	}
}
