/*
 * Click handler that opens the app settings screen through the activity's permissionHelper; it
 * keeps only the activity reference.
 */
package com.nordaza.code.activity.study;

import android.view.View;

class BaseSaySettingsClickListener implements View.OnClickListener {

    final BaseSayActivity activity;

    BaseSaySettingsClickListener(BaseSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionHelper.startAppSettings();
    }
}
