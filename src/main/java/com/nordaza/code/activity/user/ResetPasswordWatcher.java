/*
 * Attached to the new-password input of the reset screen. Its clear button follows the untrimmed
 * length of the edited text, and then updateButtonState runs. Because the button is chosen by the
 * class, not by the input, this watcher suits that one input only.
 */
package com.nordaza.code.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 新密码有内容时显示清除按钮, 两项都有内容时提交按钮可用
class ResetPasswordWatcher implements TextWatcher {
    final ForgetResetPasswordActivity activity;

    ResetPasswordWatcher(ForgetResetPasswordActivity activity) {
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
        this.activity.passwordCleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        this.activity.updateButtonState();
    }
}
