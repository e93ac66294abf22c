/*
 * Implements LoginCallback for OtherLoginClickListener; the UserInfo's other fields go unused.
 */
package com.nordaza.code.activity.shareandlogin;

import com.nordaza.code.util.ToastUtil;

/**
 * Shows the name of the user the QQ sign-in returned.
 */
class WeixinShareLoginCallback implements ShareManager.LoginCallback {
    @Override
    public void onLogin(UserInfo userInfo) {
        ToastUtil.toast("已登录: " + userInfo.getUserName());
    }
}
