/*
 * Drives the reader from its pager. Scrolling is reported to checkEndOfBook, and a newly selected
 * page becomes currentPage, has its sentence played and has its progress saved. ready is true only
 * while the user drags.
 */
package com.nordaza.code.activity.newread;

import android.support.v4.view.ViewPager;

import com.nordaza.code.service.AudioPlayer;

class ReadBookPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReadBookActivity activity;

    ReadBookPageChangeListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.checkEndOfBook(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        //游标的跳转
        activity.currentPage = position;
        if (activity.autoPlay == 1) {
            activity.playSentence(position);
        } else if (activity.autoPlay == 0 || -1 == activity.autoPlay) {
            AudioPlayer.stop();
            activity.autoPlay = 0;
            activity.playSentence(position);
        }
        activity.saveCourseProgress(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.ready = true;
        } else {
            activity.ready = false;
        }
    }
}
