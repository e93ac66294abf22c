/*
 * Cancel button for the book chooser: reports result code 1300 with a false flag through
 * setActivityResult, then finishes the activity.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

class ChooseBookCancelClickListener implements View.OnClickListener {
    final ChooseHomeWorkBookActivity activity;

    ChooseBookCancelClickListener(ChooseHomeWorkBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setActivityResult(1300, false);
        this.activity.finish();
    }
}
