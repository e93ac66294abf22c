/*
 * Keeps the phone field's clear button tied to focus and content: it is visible only when the
 * field is focused and non-empty.
 */
package com.nordaza.code.activity.user;

import android.view.View;

// 输入框获得焦点且有内容时显示清除按钮
class ForgetPhoneFocusListener implements View.OnFocusChangeListener {
    final ForgetPasswordActivity activity;

    ForgetPhoneFocusListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // The length is checked untrimmed, so spaces alone count as content. The check runs
            // only on focus change, not on each keystroke.
            if(this.activity.phoneEdit.getText().toString().length() > 0) {
                this.activity.phoneClean.setVisibility(View.VISIBLE);
            } else {
                this.activity.phoneClean.setVisibility(View.GONE);
            }
        } else {
            this.activity.phoneClean.setVisibility(View.GONE);
        }

    }
}
