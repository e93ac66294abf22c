/*
 * Passes the tap to ShareManager.shareToWechat with this activity; nothing is built here.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Shares the fixed WeChat message.
 */
class WeixinChatShareClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    WeixinChatShareClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance().shareToWechat(activity);
    }
}
