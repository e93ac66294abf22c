/*
 * Keeps the BaseActivity, share type and extra data given when a share is launched, for use when
 * the platform reports its outcome.
 */
package com.nordaza.code.base;

import cn.sharesdk.framework.Platform;

import com.nordaza.code.activity.shareandlogin.ShareManager;

import java.util.HashMap;

/**
 * Every outcome clears ShareManager.isSharing. Only completion reports success, passing shareType as
 * a string, e.g. 2 becomes "2".
 */
class ShareResultListener implements ShareManager.ShareActionListener {
    final BaseActivity activity;
    final int shareType;
    final String extraData;

    ShareResultListener(BaseActivity activity, int shareType, String extraData) {
        this.activity = activity;
        this.shareType = shareType;
        this.extraData = extraData;
    }

    @Override
    public void onComplete(Platform platform, HashMap<String, Object> result) {
        ShareManager.isSharing = false;

        // Unlike ActivityShareListener, which always passes the text "null", this forwards
        // whatever extraData the constructor received.
        BaseActivity.onShareSuccess(activity, String.valueOf(shareType), extraData);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ShareManager.isSharing = false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ShareManager.isSharing = false;
    }
}
