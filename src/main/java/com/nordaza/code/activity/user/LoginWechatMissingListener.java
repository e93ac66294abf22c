/*
 * Reacts to a missing Wechat client by sending a message with what 1 to LoginActivity's handler.
 * WechatInstallHandler answers that value with the install prompt.
 */
package com.nordaza.code.activity.user;

class LoginWechatMissingListener implements BaseOtherLoginActivity.OnWechatClientMissingListener {
    final LoginActivity activity;

    LoginWechatMissingListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWechatMissing() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1));
    }
}
