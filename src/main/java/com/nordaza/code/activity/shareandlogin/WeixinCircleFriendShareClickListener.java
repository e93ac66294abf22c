/*
 * Passes the tap to ShareManager.shareToWechatMoments with this activity; nothing is built here.
 */
package com.nordaza.code.activity.shareandlogin;

import android.view.View;

/**
 * Shares the fixed message to WeChat Moments.
 */
class WeixinCircleFriendShareClickListener implements View.OnClickListener {
    final WeiXinShareActivity activity;

    WeixinCircleFriendShareClickListener(WeiXinShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance().shareToWechatMoments(activity);
    }
}
