/*
 * Called after every edit of the profile form's inputs. It passes nothing from the edit and keeps
 * no state, so one instance can serve several inputs, and the activity decides the button state
 * itself.
 */
package com.nordaza.code.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

// 姓名和手机号都有内容时下一步按钮可用
class ImproveInfoWatcher implements TextWatcher {
    final ImproveUserInfoActivity activity;

    ImproveInfoWatcher(ImproveUserInfoActivity activity) {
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
        this.activity.updateNextButton();
    }
}
