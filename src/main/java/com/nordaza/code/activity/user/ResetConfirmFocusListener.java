/*
 * Ties the confirm-password clear button to focus and content, showing it only while the field is
 * focused and non-empty.
 */
package com.nordaza.code.activity.user;

import android.view.View;

// 输入框获得焦点且有内容时显示清除按钮
class ResetConfirmFocusListener implements View.OnFocusChangeListener {
    final ForgetResetPasswordActivity activity;

    ResetConfirmFocusListener(ForgetResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // The length check is untrimmed and runs only when focus changes, so typing into a
            // field that already has focus does not update the button here.
            if(this.activity.confirmPasswordEdit.getText().toString().length() > 0) {
                this.activity.confirmCleanButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.confirmCleanButton.setVisibility(View.GONE);
            }
        } else {
            this.activity.confirmCleanButton.setVisibility(View.GONE);
        }

    }
}
