/*
 * Click handler for the music share dialog that shares to WeChat Moments and then closes the
 * dialog.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.view.View;

class MomentsShareClickListener implements View.OnClickListener {
    final ShareManager shareManager;
    final Activity activity;

    MomentsShareClickListener(ShareManager shareManager, Activity activity) {
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToWechatMoments(activity);
        // dialog is the shared ShareManager field that was set when the music dialog was shown.
        shareManager.dialog.dismiss();
    }
}
