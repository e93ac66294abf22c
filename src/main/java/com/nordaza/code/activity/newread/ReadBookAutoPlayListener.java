/*
 * Keeps the reader's autoPlay mode in step with its switch. Checking sets it to 1 and starts the
 * current page unless audio is already playing; unchecking sets it to 0 without stopping any sound
 * in progress.
 */
package com.nordaza.code.activity.newread;

import android.widget.CompoundButton;

import com.nordaza.code.service.AudioPlayer;

class ReadBookAutoPlayListener implements CompoundButton.OnCheckedChangeListener {
    final ReadBookActivity activity;

    ReadBookAutoPlayListener(ReadBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.autoPlay = 1;
            if (AudioPlayer.getState() != AudioPlayer.STATE_PLAYING) {
                activity.playSentence(activity.currentPage);
            }
        } else {
            activity.autoPlay = 0;
        }
    }
}
