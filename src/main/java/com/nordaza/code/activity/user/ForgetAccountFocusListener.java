/*
 * Shows the account field's clear button only while that field has focus and holds text, and hides
 * it when focus leaves.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ForgetAccountFocusListener implements View.OnFocusChangeListener {
    final ForgetPasswordActivity activity;

    ForgetAccountFocusListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // The length is not trimmed here, so text made only of spaces still shows the button.
            // Empty text hides it explicitly, unlike the login listeners.
            if(this.activity.accountEdit.getText().toString().length() > 0) {
                this.activity.accountClean.setVisibility(View.VISIBLE);
            } else {
                this.activity.accountClean.setVisibility(View.GONE);
            }
        } else {
            this.activity.accountClean.setVisibility(View.GONE);
        }

    }
}
