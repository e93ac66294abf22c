/*
 * Handles item actions from the point-read sentence list for PointReadSentenceActivity, working on
 * the static PointReadSentenceActivity.sentenceData rather than on fields of the held activity. A
 * click selects a sentence. Play-record plays the stored recording or the no-record audio. A
 * colour change is saved to the item's model. Record and play-original do nothing.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.activity.study.adapter.PointReadSentenceAdapter;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;

class PointReadSentenceListener implements PointReadSentenceAdapter.OnItemActionListener {
    final PointReadSentenceActivity activity;

    PointReadSentenceListener(PointReadSentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecord(int position) {
    }

    @Override
    public void onPlayOriginal(int position) {
    }

    @Override
    public void onItemClick(int postion) {
        activity.selectSentence(postion);
    }

    @Override
    public void onPlayRecord(int postion) {
        // prepare() is called on the library before its root path is read for the recording.
        KutingshuoLibrary.getInstance().prepare();
        if (!CheckUtil.isEmpty(PointReadSentenceActivity.sentenceData.items.get(postion).newCourseModel.recordmp3)) {
            // Here the path is the root joined to the stored recordmp3 value, and that file is
            // played directly.
            String recordpath = KutingshuoLibrary.getInstance().getRootPath() +
                    PointReadSentenceActivity.sentenceData.items.get(postion).newCourseModel.recordmp3;
            AudioPlayer.play(recordpath,activity);
        } else {
            AudioPlayer.playNoRecord(activity);
        }
    }

    @Override
    public void onColorDisplay(int position, String value) {
        PointReadSentenceActivity.sentenceData.items.get(position).newCourseModel.clorDisplay = value;
    }
}
