/*
 * Passes the status code and raw body unchanged to LoginActivity.onLoginResult. The exception and
 * isCachedData arguments are dropped, the same as in LoginPostResponseCallback.
 */
package com.nordaza.code.activity.user;

import com.android.volley.ext.RequestInfo;

// 实现网络请求成功后的回调接口
class LoginResponseCallback extends RequestInfo.NetRequestCallback {
    final LoginActivity activity;

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        this.activity.onLoginResult(statusCode, response);
    }
}
