/*
 * Runs on the UI thread to show the video's total duration, formatted by formatTime, in
 * totalTimeText.
 */
package com.nordaza.code.activity.study;

class VideoDurationUpdater implements Runnable {

    final VideoProgressThread owner;

    VideoDurationUpdater(VideoProgressThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.totalTimeText.setText(owner.activity.formatTime(owner.activity.duration));
    }
}
