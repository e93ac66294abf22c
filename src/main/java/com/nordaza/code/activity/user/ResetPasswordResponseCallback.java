/*
 * Handles the reset-password response. On HTTP 200 with a passing check code, it sets result 1106
 * with true and closes the screen. A failing code shows a failure tip, and any other status shows
 * a busy tip; both leave the screen open for another try.
 */
package com.nordaza.code.activity.user;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.UpdatePwd;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

// 实现网络请求成功后的回调接口
class ResetPasswordResponseCallback extends RequestInfo.NetRequestCallback {
    final ForgetResetPasswordActivity activity;

    ResetPasswordResponseCallback(ForgetResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK) {
            UpdatePwd result = ModelParser.parseModel(response, UpdatePwd.class);
            if(result.CheckCode()) {
                // The result must be set before finish for the forgot-password screen to receive
                // true under 1106.
                this.activity.setActivityResult(1106, true);
                this.activity.finish();
            } else {
                this.activity.showTipDialog("修改失败");
            }
        } else {
            this.activity.showTipDialog("服务器繁忙,请稍候再试");
        }

    }
}
