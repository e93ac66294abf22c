/*
 * When playback ends, it marks the video stopped, fills the progress bar, shows the full duration
 * as the current time and switches to the play icon, then calls onPlayCompleted.
 */
package com.nordaza.code.activity.study;

import android.media.MediaPlayer;

import com.nordaza.ktslib.R;

class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayActivity activity;

    VideoPlayCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing isPlaying ends VideoProgressThread's loop after its current sleep.
        activity.isPlaying = false;
        activity.progressBar.setProgress(activity.progressBar.getMax());
        activity.currentTimeText.setText(activity.formatTime(activity.duration));
        activity.playButton.setImageResource(R.mipmap.icon_video_play);
        activity.onPlayCompleted();
    }
}
