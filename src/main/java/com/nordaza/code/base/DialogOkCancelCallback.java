/*
 * Click callback whose OK and cancel handlers both do nothing; it only holds the activity it was
 * built with.
 */
package com.nordaza.code.base;

import com.nordaza.code.widget.DialogManager;

class DialogOkCancelCallback implements DialogManager.ClickCallback {
    private final BaseActivity activity;

    DialogOkCancelCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public void clickOk(String value) {
    }

    public void clickCancel() {
    }
}
