package com.nordaza.code.activity.homework;

import android.view.View;

/**
 * 关闭事件
 */
class EditTextCloseClickListener implements View.OnClickListener {
    final EditTextActivity activity;

    EditTextCloseClickListener(EditTextActivity paramEditTextActivity) {
        this.activity = paramEditTextActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Closes the screen without setting an activity result.
        this.activity.finish();
    }
}
