/*
 * Answers the homework screen's dialog: OK reloads the questions from the network and ignores the
 * info string, while cancel finishes the activity.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.widget.DialogManager;

class HomeWorkDialogListener implements DialogManager.ClickCallback {
    final HomeWorkActivity activity;

    HomeWorkDialogListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickOk(String info) {
        this.activity.loadQuestionsFromNetwork();
    }

    @Override
    public void clickCancel() {
        this.activity.finish();
    }
}
