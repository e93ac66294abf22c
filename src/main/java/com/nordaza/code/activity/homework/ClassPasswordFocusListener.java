/*
 * Shows the clear icon beside the class password field only while that field has focus and holds
 * non-whitespace text; losing focus or a blank field hides it with GONE.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

class ClassPasswordFocusListener implements View.OnFocusChangeListener {
    final HomeWorkJoinClassActivity activity;

    ClassPasswordFocusListener(HomeWorkJoinClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ((hasFocus) && (this.activity.pwdEditText.getText().toString().trim().length() > 0))
            this.activity.cleanImage.setVisibility(View.VISIBLE);
        else
            this.activity.cleanImage.setVisibility(View.GONE);
    }
}
