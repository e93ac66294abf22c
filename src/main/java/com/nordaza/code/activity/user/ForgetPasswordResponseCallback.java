/*
 * Maps the forgot-password response code to the next step. Code 1015 opens the reset screen for
 * the same username, and every other outcome shows a tip dialog.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.UpdatePwd;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

// 实现网络请求成功后的回调接口
// 忘记密码成功后的流程
class ForgetPasswordResponseCallback extends RequestInfo.NetRequestCallback {
    final ForgetPasswordActivity activity;
    final String username;

    ForgetPasswordResponseCallback(ForgetPasswordActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK) {
            UpdatePwd result = ModelParser.parseModel(response, UpdatePwd.class);
            String msg = result.msg;
            Intent intent;
            // Request code 1106 is the code that ResetCancelListener and
            // ResetPasswordResponseCallback set, so the reset screen's result comes back under it.
            if(result.code == 1015) {
                intent = new Intent(this.activity, ForgetResetPasswordActivity.class);
                intent.putExtra("username", this.username);
                this.activity.startActivityForResult(intent, 1106);
            } else if(result.code == 10002) {
                this.activity.showTipDialog("帐号不存在呀");
            } else if(result.code == 1016) {
                this.activity.showTipDialog("请检查帐号、真实姓名、手机号哦");
            } else {
                this.activity.showTipDialog(msg);
            }
        } else {
            // A non-200 status skips parsing entirely and shows a generic busy tip.
            this.activity.showTipDialog("服务器繁忙,请稍候再试");
        }

    }
}
