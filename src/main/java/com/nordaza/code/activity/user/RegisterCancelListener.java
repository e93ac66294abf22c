/*
 * Cancels registration by setting result 1107 with false and finishing. RegisterResponseCallback
 * sets the same code with true on success.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class RegisterCancelListener implements View.OnClickListener {
    final NewRegisterActivity activity;

    RegisterCancelListener(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setActivityResult(1107, false);
        this.activity.finish();
    }
}
