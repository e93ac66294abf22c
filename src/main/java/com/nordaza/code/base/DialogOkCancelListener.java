/*
 * Dialog click callback with empty OK and cancel handlers; it only keeps a reference to its
 * activity.
 */
package com.nordaza.code.base;

import com.nordaza.code.widget.DialogManager;

class DialogOkCancelListener implements DialogManager.ClickCallback {
    private final BaseActivity activity;

    DialogOkCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void clickOk(String info) {
    }

    public void clickCancel() {
    }
}
