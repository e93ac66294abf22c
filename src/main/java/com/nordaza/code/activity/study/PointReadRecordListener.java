/*
 * Listens to playback of a recording started by PointReadItemListener. It sets status 3 on
 * prepare, and on completion sets status 6 before stopping the player.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;

class PointReadRecordListener implements AudioPlayer.AudioPlaybackListener {
    final PointReadItemListener parent;

    PointReadRecordListener(PointReadItemListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPaused(boolean paused) {
        return false;
    }

    @Override
    public boolean onPrepared(boolean prepared) {
        BaseActivity.setPlayStatus(3);
        return false;
    }

    @Override
    public boolean onPlay(int index) {
        return false;
    }

    @Override
    public boolean onCompletion(int index) {
        // Unlike the original-audio listener, completion here counts no listen.
        BaseActivity.setPlayStatus(6);
        AudioPlayer.stop();
        return false;
    }
}
