/*
 * Ties the new-password clear button to focus and content. It is shown only when the field gains
 * focus with text, and hidden otherwise.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ResetPasswordFocusListener implements View.OnFocusChangeListener {
    final ForgetResetPasswordActivity activity;

    ResetPasswordFocusListener(ForgetResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // The text is not trimmed, so spaces alone count as content. An empty field hides the
            // button even while focused.
            if(this.activity.newPasswordEdit.getText().toString().length() > 0) {
                this.activity.passwordCleanButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.passwordCleanButton.setVisibility(View.GONE);
            }
        } else {
            this.activity.passwordCleanButton.setVisibility(View.GONE);
        }

    }
}
