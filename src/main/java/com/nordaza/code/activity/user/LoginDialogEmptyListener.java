/*
 * Prompt dialog callback for LoginActivity whose confirm and cancel handlers are both empty, so
 * pressing either button runs no code here.
 */
package com.nordaza.code.activity.user;

import com.nordaza.code.widget.PromptDialog;

class LoginDialogEmptyListener implements PromptDialog.ClickCallback {
    final LoginActivity activity;

    LoginDialogEmptyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickOk(String text) {
    }

    @Override
    public void clickCancel() {
    }
}
