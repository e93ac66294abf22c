/*
 * Shows LoginActivity's account clear button exactly while the edited text is non-empty, spaces
 * included. Because it reads the Editable it was given, it belongs on the account input only.
 */
package com.nordaza.code.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 帐号有内容时显示清除按钮
class LoginAccountWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginAccountWatcher(LoginActivity activity) {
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
        this.activity.accountClean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
