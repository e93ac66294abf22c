/*
 * Forwards every finished edit to NewRegisterActivity.updateRegisterButton without passing the
 * edit. It keeps no state, so one instance can serve both the account and the password inputs.
 */
package com.nordaza.code.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

// 帐号和密码都有内容时注册按钮可用
class RegisterInputWatcher implements TextWatcher {
    final NewRegisterActivity activity;

    RegisterInputWatcher(NewRegisterActivity activity) {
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
        this.activity.updateRegisterButton();
    }
}
