/*
 * Handles the submit outcome messages. Message 1 dismisses the current dialog, sets result data 2,
 * 0, 0 and finishes the activity; message 2 only dismisses the dialog.
 */
package com.nordaza.code.activity.homework;

import android.os.Handler;
import android.os.Message;

import com.nordaza.code.widget.DialogManager;

class AnswerSheetResultHandler extends Handler {
    final AnswerSheetActivity activity;

    AnswerSheetResultHandler(AnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code skips both cases and goes straight to the base handler.
        switch (msg.what) {
        case 1:
            DialogManager.getInstance().dismissCurrentDialog(true);
            this.activity.setResultData(2, 0, 0);
            this.activity.finish();
            break;
        case 2:
            DialogManager.getInstance().dismissCurrentDialog(true);
            break;
        }
        super.handleMessage(msg);
    }
}
