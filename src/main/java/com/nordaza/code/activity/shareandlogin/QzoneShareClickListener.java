/*
 * Click handler for the music share dialog that opens the QZone share and then dismisses the
 * dialog held in ShareManager.dialog.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.view.View;

class QzoneShareClickListener implements View.OnClickListener {
    final ShareManager shareManager;
    final Activity activity;

    QzoneShareClickListener(ShareManager shareManager, Activity activity) {
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToQzone(activity);
        shareManager.dialog.dismiss();
    }
}
