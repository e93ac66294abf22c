/*
 * Receives the result of ShareManager.authorizeQq. On completion it turns the returned data into a
 * UserInfo with buildUserInfo, stores it on the manager and passes it to the callback if one was
 * given. Errors are only printed, and cancellation is ignored.
 */
package com.nordaza.code.activity.shareandlogin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nordaza.code.util.CheckUtil;

import java.util.HashMap;

class LoginActionListener implements PlatformActionListener {
    final ShareManager manager;
    final ShareManager.LoginCallback callback;

    LoginActionListener(ShareManager manager, ShareManager.LoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // buildUserInfo already assigns manager.userInfo, so this assignment stores the same
        // object again.
        manager.userInfo = manager.buildUserInfo(platform, action, hashMap);
        if (!CheckUtil.isEmpty(callback)) {
            callback.onLogin(manager.userInfo);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }
}
