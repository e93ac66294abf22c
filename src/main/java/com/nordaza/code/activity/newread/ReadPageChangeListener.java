/*
 * Page listener that ignores scroll and scroll-state events and forwards only the newly selected
 * page index to BaseNewReadActivity.switchPage, so page switching runs once per selection rather
 * than on every scroll frame.
 */
package com.nordaza.code.activity.newread;

import android.support.v4.view.ViewPager;

class ReadPageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseNewReadActivity activity;

    ReadPageChangeListener(BaseNewReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchPage(position);
    }
}
