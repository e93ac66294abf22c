/*
 * Handles the title bar's back button: reports code -1 through setResultCode and closes the end
 * screen, just as the system back key does.
 */
package com.nordaza.code.activity.newread;

import android.view.View;

class ReadEndBackClickListener implements View.OnClickListener {
    final ReadEndActivity activity;

    ReadEndBackClickListener(ReadEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResultCode(-1);
        activity.finish();
    }
}
