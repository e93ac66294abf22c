/*
 * Shares with the activity given at construction and only then dismisses the manager's dialog, so
 * the dialog stays up while the share starts.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.view.View;

/**
 * Bottom share dialog: shares to WeChat Moments, then closes the dialog.
 */
class ShareFriendCircleClickListener implements View.OnClickListener {
    final ShareManager shareManager;
    final Activity activity;

    ShareFriendCircleClickListener(ShareManager shareManager, Activity activity) {
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToWechatMoments(activity);
        shareManager.dialog.dismiss();
    }
}
