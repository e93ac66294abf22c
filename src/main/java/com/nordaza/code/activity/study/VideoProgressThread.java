/*
 * A background loop that polls the VideoView every 500 ms while isPlaying is true. Each pass
 * records the tick time and position, reads the duration until it is known, and posts UI updates
 * through runOnUiThread.
 */
package com.nordaza.code.activity.study;

class VideoProgressThread extends Thread {

    final VideoPlayActivity activity;

    VideoProgressThread(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // The flag is set true here, so the loop ends only when other code clears it or an
            // exception is thrown.
            activity.isPlaying = true;
            while (activity.isPlaying) {
                activity.lastTickTime = System.currentTimeMillis();
                activity.onProgressTick();
                activity.currentPosition = activity.videoView.getCurrentPosition();
                // A duration of 1 or less counts as unknown, so it is read again on each tick
                // until the view reports more.
                if (activity.duration <= 1) {
                    activity.duration = activity.videoView.getDuration();
                    activity.progressBar.setMax(activity.duration);
                    activity.runOnUiThread(new VideoDurationUpdater(this));
                }
                // A position of 0 posts no update.
                if (activity.currentPosition >= 1) {
                    activity.runOnUiThread(new VideoProgressUpdater(this));
                }
                sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
