/*
 * Starts the WeChat share with the activity given at construction, then dismisses the manager's
 * dialog, sharing first.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.view.View;

/**
 * Bottom share dialog: shares to WeChat, then closes the dialog.
 */
class ShareWeixinClickListener implements View.OnClickListener {
    final ShareManager shareManager;
    final Activity activity;

    ShareWeixinClickListener(ShareManager shareManager, Activity activity) {
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToWechat(activity);
        shareManager.dialog.dismiss();
    }
}
