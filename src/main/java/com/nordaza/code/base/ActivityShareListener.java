/*
 * Handles the result of a share started for a plain Activity: each of the three outcomes clears
 * the shared ShareManager.isSharing flag, and only a completed share reports success through
 * BaseActivity.onShareSuccess.
 */
package com.nordaza.code.base;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

import com.nordaza.code.activity.shareandlogin.ShareManager;

import java.util.HashMap;

final class ActivityShareListener implements ShareManager.ShareActionListener {
    final Activity activity;
    final int shareType;

    ActivityShareListener(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void onComplete(Platform platform, HashMap<String, Object> result) {
        ShareManager.isSharing = false;

        // Passes the four-letter text "null", not a null reference, as the extra data, and
        // shareType as decimal text, e.g. 2 becomes "2".
        BaseActivity.onShareSuccess(activity, String.valueOf(shareType), "null");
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
