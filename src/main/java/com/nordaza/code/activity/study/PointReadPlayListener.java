/*
 * Listens to playback of a sentence's original audio started by PointReadItemListener, reaching
 * the activity through that parent.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;

class PointReadPlayListener implements AudioPlayer.AudioPlaybackListener {
    final PointReadItemListener parent;

    PointReadPlayListener(PointReadItemListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPaused(boolean paused) {
        return false;
    }

    @Override
    public boolean onPrepared(boolean prepared) {
        // Sets play status 0 again once the player reports it is prepared.
        BaseActivity.setPlayStatus(0);
        return false;
    }

    @Override
    public boolean onPlay(int index) {
        return false;
    }

    @Override
    public boolean onCompletion(int index) {
        // The listen is counted on the sentence at currentIndex, not on the reported index, and
        // needUpdate is set to 1 for that sentence.
        parent.activity.sentences.get(parent.activity.currentIndex).newCourseModel.listen++;
        parent.activity.sentences.get(parent.activity.currentIndex).newCourseModel.needUpdate = 1;
        return false;
    }
}
