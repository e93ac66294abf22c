/*
 * Cancels FltrpLoadActivity by setting its result to 1107 with false and then finishing it.
 * FltrpLoginResponseCallback sets the same code with true.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class FltrpCancelListener implements View.OnClickListener {
    final FltrpLoadActivity activity;

    FltrpCancelListener(FltrpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setActivityResult(1107, false);
        this.activity.finish();
    }
}
