/*
 * On a playback error, it rewinds to the start and stops the progress loop; returning false
 * reports the error as not handled.
 */
package com.nordaza.code.activity.study;

import android.media.MediaPlayer;

class VideoPlayErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayActivity activity;

    VideoPlayErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.videoView.seekTo(0);
        activity.isPlaying = false;
        return false;
    }
}
