/*
 * Handles messages for LoginActivity. The base Handler runs first for every message. A message
 * with what 1 then shows the install-Wechat prompt over loginLayout, and other values get no
 * further action.
 */
package com.nordaza.code.activity.user;

import android.os.Handler;
import android.os.Message;

class WechatInstallHandler extends Handler {
    final LoginActivity activity;

    WechatInstallHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            this.activity.showMessage(this.activity, "请安装微信客户端", this.activity.loginLayout);
        }

    }
}
