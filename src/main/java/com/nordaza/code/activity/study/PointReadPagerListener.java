/*
 * Ties the ViewPager's page events to PointReadActivity. Scroll offsets are forwarded to the
 * activity, and the drag state is kept in its isDragging flag. A page change stops any playback,
 * updates the play view, moves currentIndex to the new page and refreshes the control bar.
 */
package com.nordaza.code.activity.study;

import android.support.v4.view.ViewPager;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;

class PointReadPagerListener implements ViewPager.OnPageChangeListener {
    final PointReadActivity activity;

    PointReadPagerListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.onPagerScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // A status of -1 with the player not stopped stops playback without touching the play
        // view.
        if ((activity.getPlayStatus() == -1) && (AudioPlayer.getState() != AudioPlayer.STATE_STOPPED))
            AudioPlayer.stop();
        // Recording playback is stopped only while no recording is under way. Either stop sets its
        // own status and resets the play view with 0.
        if (BaseActivity.isRecordPlaying() && !BaseActivity.isRecording()) {
            AudioPlayer.stop();
            BaseActivity.setPlayStatus(7);
            activity.updatePlayView(0);
        }
        if (BaseActivity.isOriginalPlaying()) {
            AudioPlayer.stop();
            BaseActivity.setPlayStatus(6);
            activity.updatePlayView(0);
        }
        // currentIndex changes only after the stops, so the refresh below draws the new page.
        activity.currentIndex = position;
        if (BaseActivity.isRecording()) {
        }
        activity.controlBar.refresh(activity.currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the dragging state sets the flag; idle and settling both clear it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            activity.isDragging = true;
        else
            activity.isDragging = false;
    }
}
