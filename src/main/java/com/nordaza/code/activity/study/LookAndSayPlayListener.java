/*
 * Reacts to the shared AudioPlayer's playback callbacks for the look-and-say screen, reading and
 * changing fields of the LookAndSayActivity it was given. Pause and prepare events are ignored. A
 * play event hands the index to the activity to play that sentence. A completion counts a listen
 * on the finished sentence, then either evaluates the current sentence or shows it again,
 * depending on BaseSayActivity.autoRecord.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;

/**
 * Callback for audio playback状态变化.
 */
class LookAndSayPlayListener implements AudioPlayer.AudioPlaybackListener {
    final LookAndSayActivity activity;

    LookAndSayPlayListener(LookAndSayActivity activity) {
        this.activity = activity;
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
        // With an empty play panel, playback is stopped and the call returns true, the only true
        // result in this method; otherwise the sentence at index is played and false is returned.
        if (CheckUtil.isEmpty(activity.playPanel)) {
            AudioPlayer.stop();
            return true;
        }
        activity.playSentence(index);
        return false;
    }

    @Override
    public boolean onCompletion(int index) {
        // A negative index falls back to currentIndex, so a completion reported without a position
        // still counts toward the current sentence.
        if (index < 0)
            index = activity.currentIndex;
        if (CheckUtil.isEmpty(activity.sentences)) {
            AudioPlayer.stop();
            return true;
        }
        // A status of 3 at completion is moved to 6 and the panel is refreshed, and no listen is
        // counted.
        if (activity.getPlayStatus() == 3) {
            BaseActivity.setPlayStatus(6);
            activity.playPanel.updateStatus(activity.getPlayStatus());
            return false;
        }
        // Guards the list access: with 5 sentences only indexes 0 to 4 pass. The listen goes to
        // index, but the follow-up step uses currentIndex, which may differ from it.
        if ((index >= 0) && (index <= (activity.sentences.size() - 1))) {
            activity.sentences.get(index).newCourseModel.listen++;
            activity.sentences.get(index).newCourseModel.needUpdate = 1;
            if ((BaseSayActivity.autoRecord) && (activity.currentIndex < activity.sentences.size()))
                BaseSayActivity.evaluateSentence(activity.sentences.get(activity.currentIndex));
            else
                activity.showSentence(activity.currentIndex, true, false);
        }
        return false;
    }
}
