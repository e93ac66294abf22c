/*
 * Prompt dialog callback for LoginActivity with empty confirm and cancel handlers, so neither
 * button triggers any action from this class.
 */
package com.nordaza.code.activity.user;

import com.nordaza.code.widget.PromptDialog;

class LoginSilentDialogListener implements PromptDialog.ClickCallback {
    final LoginActivity activity;

    LoginSilentDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickOk(String text) {
    }

    @Override
    public void clickCancel() {
    }
}
