/*
 * OK-button handler for showDefaultDialog: it calls clickOk with the fixed string "0" when a
 * callback exists, then force-closes the manager's current dialog either way.
 */
package com.nordaza.code.widget;

import android.view.View;

class DefaultOkListener implements View.OnClickListener {
    final DialogManager dialogManager;
    final DialogManager.ClickCallback callback;

    DefaultOkListener(DialogManager dialogManager, DialogManager.ClickCallback callback) {
        this.dialogManager = dialogManager;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback !=null) {
            callback.clickOk("0");
        }
        dialogManager.dismissCurrentDialog(true);
    }
}
