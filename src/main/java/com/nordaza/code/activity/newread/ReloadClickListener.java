/*
 * Replay button handler that restarts ChooseStatusActivity's endBook through readAgain, using
 * whatever endBook holds at click time.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ChooseStatusActivity activity;

    ReloadClickListener(ChooseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readAgain(activity.endBook);
    }
}
