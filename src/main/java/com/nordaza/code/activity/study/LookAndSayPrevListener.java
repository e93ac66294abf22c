/*
 * Playback callback that acts only on completion, reaching the activity through a LookAndSayHost.
 * It credits a listen to the current sentence when the player reports no index, then sets the
 * shared play status to 7 and refreshes the play panel if there is one.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;

class LookAndSayPrevListener implements AudioPlayer.AudioPlaybackListener {
    final LookAndSayActivity.LookAndSayHost host;

    LookAndSayPrevListener(LookAndSayActivity.LookAndSayHost host) {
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
        // The nested checks need a non-empty sentence list, an index of -1 or below, a
        // currentIndex inside the list and a non-empty model before counting, so a non-negative
        // index counts nothing.
        if (!CheckUtil.isEmpty(host.activity.sentences))
            if ((index <= -1) && (host.activity.currentIndex >= 0) && (host.activity.currentIndex <= (host.activity.sentences.size() - 1)))
                if (!CheckUtil.isEmpty(host.activity.sentences.get(host.activity.currentIndex).newCourseModel)) {
                    host.activity.sentences.get(host.activity.currentIndex).newCourseModel.listen++;
                    host.activity.sentences.get(host.activity.currentIndex).newCourseModel.needUpdate = 1;
                }
        // The status change and panel refresh run whether or not a listen was counted.
        BaseActivity.setPlayStatus(7);
        if (!CheckUtil.isEmpty(host.activity.playPanel))
            host.activity.playPanel.updateStatus(host.activity.getPlayStatus());
        return false;
    }
}
