/*
 * Close button handler that records status -1 on ChooseStatusActivity and only then finishes the
 * activity.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ChooseStatusActivity activity;

    CloseClickListener(ChooseStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResultStatus(-1);
        activity.finish();
    }
}
