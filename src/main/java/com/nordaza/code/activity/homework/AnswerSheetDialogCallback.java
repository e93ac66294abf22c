/*
 * Handles the answer sheet's hint dialog: confirming submits the homework through the activity,
 * while cancelling takes no action at all.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.widget.DialogManager;

class AnswerSheetDialogCallback implements DialogManager.HintActionListener {
    final AnswerSheetActivity activity;

    AnswerSheetDialogCallback(AnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.submitHomework();
    }

    @Override
    public void onCancel() {
    }
}
