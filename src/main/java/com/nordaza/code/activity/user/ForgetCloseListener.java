/*
 * Finishes the forgot-password screen on click and sets no activity result.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ForgetCloseListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetCloseListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
