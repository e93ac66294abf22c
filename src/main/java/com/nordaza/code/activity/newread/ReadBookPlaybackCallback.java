/*
 * Reacts to the end of sentence playback in the reader; the other playback events are ignored, and
 * every handler returns false.
 */
package com.nordaza.code.activity.newread;

import android.support.v4.view.ViewPager;

import com.nordaza.code.service.AudioPlayer;

class ReadBookPlaybackCallback implements AudioPlayer.AudioPlaybackListener {
    final ReadBookActivity activity;

    ReadBookPlaybackCallback(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPaused(boolean paused) {
        return false;
    }

    @Override
    public boolean onPlay(int index) {
        return false;
    }

    @Override
    public boolean onPrepared(boolean prepared) {
        return false;
    }

    @Override
    public boolean onCompletion(final int index) {
        //保存书籍，当前页播放的记录
        if (activity.currentPage + 1 <= activity.sentences.size()) {
            activity.recordListen(activity.currentPage, true, false);
        }
        if (activity.autoPlay == 1) {
            // With 5 sentences, page 3 advances to page 4 by scrolling right. On page 4, 5 > 4, so
            // the audio stops and autoPlay becomes -1, which onPageSelected later treats like 0.
            if (activity.currentPage + 1 <= activity.sentences.size() - 1) {
                activity.currentPage++;
                activity.pageView.arrowScroll(ViewPager.FOCUS_RIGHT);
            } else {
                AudioPlayer.stop();
                activity.autoPlay = -1;
            }
        } else {
            AudioPlayer.stop();
            activity.autoPlay = -1;
        }
        return false;
    }
}
