/*
 * Answers the reader's dialog. OK jumps back to page 0 and cancel returns to the stored position;
 * in both cases autoPlay is set from autoSwitch (1 if checked, 0 if not) and that page's sentence
 * is played.
 */
package com.nordaza.code.activity.newread;

import com.nordaza.code.widget.DialogManager;

class ReadBookDialogCallback implements DialogManager.ClickCallback {
    final ReadBookActivity activity;
    final int position;

    ReadBookDialogCallback(ReadBookActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void clickOk(String value) {
        activity.currentPage = 0;
        activity.pageView.setCurrentItem(activity.currentPage, true);
        // Both branches play the page and differ only in autoPlay, which ReadBookPlaybackCallback
        // reads on completion to decide whether to move on to the next page.
        if (activity.autoSwitch.isChecked()) {
            activity.autoPlay = 1;
            activity.playSentence(activity.currentPage);
        } else {
            activity.autoPlay = 0;
            activity.playSentence(activity.currentPage);
        }
    }

    @Override
    public void clickCancel() {
        activity.pageView.setCurrentItem(position, true);
        if (activity.autoSwitch.isChecked()) {
            activity.autoPlay = 1;
            activity.playSentence(position);
        } else {
            activity.autoPlay = 0;
            activity.playSentence(position);
        }
    }
}
