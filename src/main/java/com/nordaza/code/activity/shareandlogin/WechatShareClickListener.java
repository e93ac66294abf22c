/*
 * Click handler for the music share dialog that starts the WeChat friend share and then dismisses
 * the dialog held in ShareManager.dialog.
 */
package com.nordaza.code.activity.shareandlogin;

import android.app.Activity;
import android.view.View;

class WechatShareClickListener implements View.OnClickListener {
    final ShareManager shareManager;
    final Activity activity;

    WechatShareClickListener(ShareManager shareManager, Activity activity) {
        this.shareManager = shareManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareManager.shareToWechat(activity);
        shareManager.dialog.dismiss();
    }
}
