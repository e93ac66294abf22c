/*
 * One instance serves all three inputs of the forgot-password screen. After every edit it
 * refreshes the clear buttons first and then the next button, so both follow the text as it is
 * typed.
 */
package com.nordaza.code.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

// 有内容的输入框显示清除按钮, 三项都有内容时下一步按钮可用
class ForgetInputWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    ForgetInputWatcher(ForgetPasswordActivity activity) {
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
        this.activity.updateClearButtons();
        this.activity.updateNextButton();
    }
}
