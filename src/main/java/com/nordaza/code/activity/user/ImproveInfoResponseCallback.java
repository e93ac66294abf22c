/*
 * Handles the response to submitting profile details from ImproveUserInfoActivity. On HTTP 200
 * with a passing check code, it replaces the user in the Token singleton, saves it, and starts
 * ServiceKTS in user mode. It then opens book choice with the left button hidden, sets result 1107
 * with true and finishes. A failed check code runs no branch, so no message appears. A non-200
 * status shows a busy message over infoLayout.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

// 实现网络请求成功后的回调接口
class ImproveInfoResponseCallback extends RequestInfo.NetRequestCallback {
    final ImproveUserInfoActivity activity;

    ImproveInfoResponseCallback(ImproveUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK) {
            UserMsgModel model = ModelParser.parseModel(response, UserMsgModel.class);
            if(model.CheckCode()) {
                // Token is set before putUserMsg because the save and the following steps read the
                // user through the singleton.
                Token.getInstance().userMsgModel = model.data;
                // 保存用户信息
                Token.getInstance().userMsgModel.putUserMsg();
                Intent serviceIntent = new Intent(KutingshuoLibrary.getAppContext(), ServiceKTS.class);
                serviceIntent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, ServiceKTS.START_TYPE_USER);
                this.activity.startService(serviceIntent);
                // Unlike the login and register callbacks, this path goes straight to book choice
                // without re-checking mobile and nickname.
                Intent bookIntent = new Intent(this.activity, ChooseBookActivity.class);
                bookIntent.putExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, false);
                bookIntent.putExtra("CHOOSE_BOOK", true);
                this.activity.startActivity(bookIntent);
                this.activity.setActivityResult(1107, true);
                this.activity.finish();
            }
        } else {
            this.activity.showMessage(this.activity, "服务器繁忙,请稍候再试!", this.activity.infoLayout);
        }

    }
}
