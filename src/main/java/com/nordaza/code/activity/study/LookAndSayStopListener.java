/*
 * On completion, sets the shared play status to 6, refreshes the host activity's play panel when
 * it exists, and stops the AudioPlayer. The other callbacks do nothing and return false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;

/**
 * Callback for stop playback.
 */
class LookAndSayStopListener implements AudioPlayer.AudioPlaybackListener {
    final LookAndSayActivity.LookAndSayHost host;

    LookAndSayStopListener(LookAndSayActivity.LookAndSayHost host) {
        this.host = host;
    }

    @Override
    public boolean onPaused(boolean paused) {
        return false;
    }

    @Override
    public boolean onPrepared(boolean prepared) {
        return false;
    }

    @Override
    public boolean onPlay(int index) {
        return false;
    }

    @Override
    public boolean onCompletion(int index) {
        // The status is set before the refresh, so the panel reads the new value through
        // getPlayStatus.
        BaseActivity.setPlayStatus(6);
        if (!CheckUtil.isEmpty(host.activity.playPanel))
            host.activity.playPanel.updateStatus(host.activity.getPlayStatus());
        AudioPlayer.stop();
        return false;
    }
}
