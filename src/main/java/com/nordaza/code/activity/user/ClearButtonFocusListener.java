package com.nordaza.code.activity.user;

import android.view.View;

/**
 * Shows the password clear button on focus. Blank or whitespace-only text leaves the visibility
 * unchanged.
 */
class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    ClearButtonFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            if(this.activity.passwordEdit.getText().toString().trim().length() > 0) {
                this.activity.passwordClean.setVisibility(View.VISIBLE);
            }
        } else {
            // Losing focus always hides the button.
            this.activity.passwordClean.setVisibility(View.GONE);
        }

    }
}
