/*
 * Finishes the edit text activity when the close view is clicked, without setting any result
 * first.
 */
package com.nordaza.code.activity.homework;

import android.view.View;

/**
 * 关闭事件
 */
class EditTextCloseClickListener implements View.OnClickListener {
    final EditTextActivity activity;

    EditTextCloseClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
