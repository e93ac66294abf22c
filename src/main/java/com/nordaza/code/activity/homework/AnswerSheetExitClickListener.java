/*
 * Closes the answer sheet without submitting: it records result data of 0, 0, 0 and then finishes
 * the activity.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

class AnswerSheetExitClickListener implements View.OnClickListener {
    final AnswerSheetActivity activity;

    AnswerSheetExitClickListener(AnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResultData(0, 0, 0);
        this.activity.finish();
    }
}
