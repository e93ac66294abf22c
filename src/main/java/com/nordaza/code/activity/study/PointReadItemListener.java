/*
 * Handles the point-read control's buttons for PointReadActivity: back, page select, record, open,
 * and playing either the original sentence audio or the learner's recording. Except for back, each
 * handler stores the position as the activity's currentIndex. Except for back and select, each
 * handler also stops any recording in progress. The play handlers branch on the AudioPlayer state
 * and install a PointReadPlayListener or a PointReadRecordListener. That listener gets this object
 * as its parent, which is how it reaches the activity. Every handler that returns a value returns
 * false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.widget.PointReadControl;

class PointReadItemListener implements PointReadControl.OnControlListener {
    final PointReadActivity activity;

    PointReadItemListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBack(int position) {
        // Back only closes the activity; the position is ignored.
        activity.finish();
        return false;
    }

    @Override
    public boolean onSelect(int position) {
        // currentIndex is the position the other handlers and the playback listeners read, rather
        // than a passed index.
        activity.currentIndex = position;
        activity.showPage(position);
        return false;
    }

    @Override
    public boolean onRecord(int position) {
        activity.currentIndex = position;
        // Any running recording is stopped before a new one starts, so pressing record again
        // restarts recording for the new position.
        activity.stopRecord();
        activity.startRecord();
        return false;
    }

    @Override
    public boolean onPlayOriginal(int position) {
        activity.currentIndex = position;
        activity.stopRecord();
        // If the original is already playing, it is stopped and the bar is refreshed with status
        // 6. The status is then reset to -1 before the state switch below.
        if (BaseActivity.isOriginalPlaying()) {
            AudioPlayer.stop();
            BaseActivity.setPlayStatus(6);
            activity.controlBar.refresh(activity.currentIndex);
            BaseActivity.setPlayStatus(-1);
        }
        // Player state 0 or 3 starts the sentence mp3 afresh with progress and duration reset.
        // State 2 resumes and state 1 restarts. Any other state only leaves the stop above in
        // effect.
        switch (AudioPlayer.getState()) {
            case AudioPlayer.STATE_IDLE:
            case AudioPlayer.STATE_STOPPED: {
                BaseSayActivity.playProgress = 0;
                BaseSayActivity.playDuration = 0;
                // The path is plain concatenation of the library root, the unit path and the
                // sentence's mp3 name; for example "/r/" + "u1/" + "s3.mp3" gives "/r/u1/s3.mp3".
                AudioPlayer.play(KutingshuoLibrary.getInstance().getRootPath() + activity.unitPath + activity.sentences.get(position).getMp3(),activity);
                activity.controlBar.refresh(activity.currentIndex);
                BaseActivity.setPlayStatus(0);
                // The listener is installed after play is called. PointReadPlayListener later sets
                // status 0 on prepare and counts a listen on completion.
                AudioPlayer.setListener(new PointReadPlayListener(this));
                break;
            }
            case AudioPlayer.STATE_PAUSED: {
                AudioPlayer.resume();
                BaseActivity.setPlayStatus(0);
                activity.controlBar.refresh(activity.currentIndex);
                break;
            }
            case AudioPlayer.STATE_PLAYING: {
                AudioPlayer.restart();
                BaseActivity.setPlayStatus(0);
                activity.controlBar.refresh(activity.currentIndex);
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onOpen(int position) {
        activity.stopRecord();
        activity.currentIndex = position;
        // Opening a sentence stops whichever playback is active, recording playback first and then
        // the original, each with its own status and bar refresh. It then clears the status to -1
        // whether or not anything was playing.
        if (BaseActivity.isRecordPlaying()) {
            AudioPlayer.stop();
            BaseActivity.setPlayStatus(7);
            activity.controlBar.refresh(activity.currentIndex);
        }
        if (BaseActivity.isOriginalPlaying()) {
            AudioPlayer.stop();
            BaseActivity.setPlayStatus(6);
            activity.controlBar.refresh(activity.currentIndex);
        }
        BaseActivity.setPlayStatus(-1);
        activity.openSentence(position);
        return false;
    }

    @Override
    public boolean onPlayRecord(int position) {
        activity.currentIndex = position;
        activity.stopRecord();
        if (BaseActivity.isRecordPlaying()) {
            AudioPlayer.stop();
            BaseActivity.setPlayStatus(7);
            activity.controlBar.refresh(activity.currentIndex);
            BaseActivity.setPlayStatus(-1);
        }
        switch (AudioPlayer.getState()) {
            case AudioPlayer.STATE_IDLE:
            case AudioPlayer.STATE_STOPPED: {
                BaseSayActivity.playProgress = 0;
                BaseSayActivity.playDuration = 0;
                // An empty recordmp3 and a missing file both fall back to playNoRecord. Otherwise
                // the file built from getRecordDir and getRecordName is played, not the stored
                // recordmp3 value itself.
                if (!CheckUtil.isEmpty(activity.sentences.get(position).newCourseModel.recordmp3)) {
                    String recordpath = KutingshuoLibrary.getInstance().getRootPath() + activity.getRecordDir(activity.sentences.get(
                            position)) + activity.getRecordName(activity.sentences.get(position));
                    if (FileUtils.checkFileExists(recordpath))
                        AudioPlayer.play(recordpath, activity);
                    else
                        AudioPlayer.playNoRecord(activity);
                } else
                    AudioPlayer.playNoRecord(activity);
                // Every path through this branch, including the no-record case, installs
                // PointReadRecordListener and sets status 3, the same status the paused and
                // playing branches use.
                AudioPlayer.setListener(new PointReadRecordListener(this));
                BaseActivity.setPlayStatus(3);
                break;
            }
            // Unlike the original-audio handler, the branches here do not refresh the control bar.
            case AudioPlayer.STATE_PAUSED: {
                AudioPlayer.resume();
                BaseActivity.setPlayStatus(3);
                break;
            }
            case AudioPlayer.STATE_PLAYING: {
                AudioPlayer.restart();
                BaseActivity.setPlayStatus(3);
                break;
            }
        }
        return false;
    }

    @Override
    public void onColorDisplay(int position, String value) {
        // Stores the colour value on the sentence's model in clorDisplay; nothing here redraws the
        // view.
        activity.sentences.get(position).newCourseModel.clorDisplay = value;
    }
}
