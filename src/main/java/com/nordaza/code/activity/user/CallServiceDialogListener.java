/*
 * Callback for the prompt dialog on the forgot-password screen: confirming starts a direct call to
 * a fixed number, and cancelling does nothing.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.widget.PromptDialog;

class CallServiceDialogListener implements PromptDialog.ClickCallback {
    final ForgetPasswordActivity activity;

    CallServiceDialogListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickOk(String text) {
        // ACTION_CALL dials at once instead of opening the dialer. Any exception, such as a
        // SecurityException without call permission, is caught and only printed, so the screen
        // stays as it is.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clickCancel() {
    }
}
