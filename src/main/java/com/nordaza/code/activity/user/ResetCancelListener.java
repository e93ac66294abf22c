/*
 * Abandons the password reset. It sets result 1106 with false, the request code
 * ForgetPasswordResponseCallback used to open this screen, and then finishes.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ResetCancelListener implements View.OnClickListener {
    final ForgetResetPasswordActivity activity;

    ResetCancelListener(ForgetResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setActivityResult(1106, false);
        this.activity.finish();
    }
}
