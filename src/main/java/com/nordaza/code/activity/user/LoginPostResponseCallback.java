/*
 * Forwards every login response's status code and body to LoginActivity.onLoginResult. The
 * exception and cached-data arguments are ignored, as in LoginResponseCallback.
 */
package com.nordaza.code.activity.user;

import com.android.volley.ext.RequestInfo;

// 实现网络请求成功后的回调接口
class LoginPostResponseCallback extends RequestInfo.NetRequestCallback {
    final LoginActivity activity;

    LoginPostResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        this.activity.onLoginResult(statusCode, response);
    }
}
