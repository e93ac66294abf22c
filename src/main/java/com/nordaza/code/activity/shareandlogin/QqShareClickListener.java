/*
 * Click handler for the music share dialog that opens the QQ share and then dismisses the dialog
 * held in ShareManager.dialog.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.view.View;

class QqShareClickListener implements View.OnClickListener {
    final ShareManager shareManager;
    final Activity activity;

    QqShareClickListener(ShareManager shareManager, Activity activity) {
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToQq(activity);
        shareManager.dialog.dismiss();
    }
}
