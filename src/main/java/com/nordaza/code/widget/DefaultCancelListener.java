/*
 * Cancel-button handler for showDefaultDialog: it calls clickCancel on the callback when one was
 * given, then force-closes the manager's current dialog, so a null callback still closes it.
 */
package com.nordaza.code.widget;

import android.view.View;

class DefaultCancelListener implements View.OnClickListener {
    final DialogManager dialogManager;
    final DialogManager.ClickCallback callback;

    DefaultCancelListener(DialogManager dialogManager, DialogManager.ClickCallback callback) {
        this.dialogManager = dialogManager;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.clickCancel();
        }
        dialogManager.dismissCurrentDialog(true);
    }
}
