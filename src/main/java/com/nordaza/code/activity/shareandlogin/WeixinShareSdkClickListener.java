/*
 * Passes a click on to the ShareManager singleton, which shows its share dialog over the held
 * WeiXinShareActivity.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Opens the bottom share dialog.
 */
class WeixinShareSdkClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    WeixinShareSdkClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance().showShareDialog(activity);
    }
}
