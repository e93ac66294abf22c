/*
 * Toggles the account field's clear button, whatever the class name says. The button is hidden
 * when focus leaves, and shown on focus gain when the trimmed account text is non-empty.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // Blank or whitespace-only text on focus gain leaves the button's visibility as it
            // was.
            if(this.activity.accountEdit.getText().toString().trim().length() > 0) {
                this.activity.accountClean.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.accountClean.setVisibility(View.GONE);
        }

    }
}
