/*
 * Adapts ShareSDK's PlatformActionListener to ShareManager.ShareActionListener for shareEntity,
 * passing each event straight through.
 */
package com.nordaza.code.activity.shareandlogin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class SharePlatformActionListener implements PlatformActionListener {
    final ShareManager manager;
    final ShareManager.ShareActionListener callback;

    SharePlatformActionListener(ShareManager manager, ShareManager.ShareActionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The action code is dropped because ShareActionListener.onComplete has no parameter for
        // it.
        callback.onComplete(platform,hashMap);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        callback.onError(platform,action,throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        callback.onCancel(platform,action);
    }
}
