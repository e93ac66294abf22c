/*
 * Shows the install-Wechat prompt over loginLayout directly, on whatever thread calls
 * onWechatMissing. LoginWechatMissingListener instead goes through the handler.
 */
package com.nordaza.code.activity.user;

class LoginWechatMissingTipListener implements BaseOtherLoginActivity.OnWechatClientMissingListener {
    final LoginActivity activity;

    LoginWechatMissingTipListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWechatMissing() {
        this.activity.showMessage(this.activity, "请安装微信客户端", this.activity.loginLayout);
    }
}
