/*
 * Drives the clear icon of HomeWorkJoinClassActivity from the password field's content; only
 * afterTextChanged does any work.
 */
package com.nordaza.code.activity.homework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon while the class password field holds non-blank text.
 */
class PwdTextWatcher implements TextWatcher {
    final HomeWorkJoinClassActivity activity;

    PwdTextWatcher(HomeWorkJoinClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // cleanImage is read on every change and skipped while it is null.
        if (activity.cleanImage != null) {
            // Text made only of spaces trims to length 0, so the icon stays hidden.
            activity.cleanImage.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
