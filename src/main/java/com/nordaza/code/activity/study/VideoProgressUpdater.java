/*
 * Runs on the UI thread to move the progress bar and the current time text to the position
 * VideoProgressThread last read.
 */
package com.nordaza.code.activity.study;

class VideoProgressUpdater implements Runnable {

    final VideoProgressThread owner;

    VideoProgressUpdater(VideoProgressThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setProgress(owner.activity.currentPosition);
        owner.activity.currentTimeText.setText(owner.activity.formatTime(owner.activity.currentPosition));
    }
}
