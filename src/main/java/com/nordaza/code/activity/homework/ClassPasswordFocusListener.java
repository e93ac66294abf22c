package com.nordaza.code.activity.homework;

import android.view.View;

class ClassPasswordFocusListener implements View.OnFocusChangeListener {
    final HomeWorkJoinClassActivity activity;

    ClassPasswordFocusListener(HomeWorkJoinClassActivity paramHomeWorkJoinClassActivity) {
        this.activity = paramHomeWorkJoinClassActivity;
    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        // The clear icon shows only while the field has focus and holds non-blank text. 0 is
        // VISIBLE and 8 is GONE.
        if ((paramBoolean) && (this.activity.pwdEditText.getText().toString().trim().length() > 0))
            this.activity.cleanImage.setVisibility(0);
        else
            this.activity.cleanImage.setVisibility(8);
    }
}
