/*
 * Receives ShareSDK authorization results for third-party login and turns them into a login on
 * BaseOtherLoginActivity. A completion carrying user data logs in by union id, falling back to the
 * platform id. A completion without data defers to loginWithPlatform. Errors naming a missing
 * Wechat feature notify one of two optional listeners, chosen by errorCode, and action 8 also
 * falls back to loginWithPlatform. Cancellation does nothing.
 */
package com.nordaza.code.activity.user;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nordaza.code.util.CheckUtil;

import java.util.HashMap;

// 第三方平台授权回调
class OtherLoginActionListener implements PlatformActionListener {
    final BaseOtherLoginActivity activity;
    /**
     * Selects which listener an error notifies: 0 calls onNotInstalled, 1 calls onTimelineMissing,
     * and any other value calls neither.
     */
    final int errorCode;
    final BaseOtherLoginActivity.OnWechatClientMissingListener onNotInstalled;
    final BaseOtherLoginActivity.OnTimelineMissingListener onTimelineMissing;

    OtherLoginActionListener(BaseOtherLoginActivity activity, int errorCode, BaseOtherLoginActivity.OnWechatClientMissingListener onNotInstalled, BaseOtherLoginActivity.OnTimelineMissingListener onTimelineMissing) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.onNotInstalled = onNotInstalled;
        this.onTimelineMissing = onTimelineMissing;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        String userId;
        if(CheckUtil.isEmpty(result)) {
            this.activity.loginWithPlatform(platform);
        } else {
            // The union id is preferred. For example, a result with an empty unionid and an id of
            // "42" logs in as "42", using the name entry as the display name.
            userId = CheckUtil.isEmpty(result.get("unionid")) ? "" : result.get("unionid").toString();
            if(CheckUtil.isEmpty(userId)) {
                userId = result.get("id").toString();
            }

            this.activity.loginWithUser(userId, result.get("name").toString());
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        String errorName = throwable.getClass().getSimpleName();
        // Exceptions are matched by their simple class name string, so any class with one of these
        // three names matches regardless of its package.
        if("WechatClientNotExistException".equals(errorName) || "WechatTimelineNotSupportedException".equals(errorName) || "WechatFavoriteNotSupportedException".equals(errorName)) {
            if(this.errorCode == 0) {
                if(!CheckUtil.isEmpty(this.onNotInstalled)) {
                    this.onNotInstalled.onWechatMissing();
                }
            } else if(this.errorCode == 1 && !CheckUtil.isEmpty(this.onTimelineMissing)) {
                this.onTimelineMissing.onTimelineMissing();
            }
        }

        // This check runs whatever the error type is, so an error on action 8 still attempts a
        // login from the platform's stored data.
        if(action == 8) {
            this.activity.loginWithPlatform(platform);
        }

        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
