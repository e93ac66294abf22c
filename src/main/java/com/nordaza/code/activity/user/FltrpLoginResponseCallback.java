/*
 * Handles the login response for FltrpLoadActivity. On HTTP 200 with a passing check code, it
 * stores the parsed user in the shared Token singleton, saves it, and starts ServiceKTS in user
 * mode. It then opens book choice when both mobile and nickname are present, and otherwise opens
 * ImproveUserInfoActivity carrying the id, mobile and nickname. Either route sets result 1107 with
 * true and finishes the loading screen. A failed check code or a non-200 status shows a message
 * over loadLayout and leaves the screen open.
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
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpStatus;

// 实现网络请求成功后的回调接口
class FltrpLoginResponseCallback extends RequestInfo.NetRequestCallback {
    final FltrpLoadActivity activity;

    FltrpLoginResponseCallback(FltrpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCachedData) {
        if(statusCode == HttpStatus.SC_OK) {
            UserMsgModel model = ModelParser.parseModel(response, UserMsgModel.class);
            // Token is assigned first because putUserMsg and every later step read the user
            // through Token.getInstance(), not through the local model.
            if(model.CheckCode()) {
                Token.getInstance().userMsgModel = model.data;
                // 保存用户信息
                Token.getInstance().userMsgModel.putUserMsg();
                MobclickAgent.c(Token.getInstance().userMsgModel.getId());
                Intent serviceIntent = new Intent(KutingshuoLibrary.getAppContext(), ServiceKTS.class);
                serviceIntent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, ServiceKTS.START_TYPE_USER);
                this.activity.startService(serviceIntent);
                // Both fields must be non-empty to skip the profile step. For example, a mobile
                // with an empty nickname still goes to ImproveUserInfoActivity.
                if(!CheckUtil.isEmpty(Token.getInstance().userMsgModel.getMobile()) && !CheckUtil.isEmpty(Token.getInstance().userMsgModel.getNickname())) {
                    Intent bookIntent = new Intent(this.activity, ChooseBookActivity.class);
                    bookIntent.putExtra(AppConstants.SHOW_LEFT_BUTTON_FLAG, false);
                    bookIntent.putExtra("CHOOSE_BOOK", true);
                    this.activity.startActivity(bookIntent);
                    // The result is set before finish so that the calling activity receives true
                    // with code 1107.
                    this.activity.setActivityResult(1107, true);
                    this.activity.finish();
                } else {
                    Intent improveIntent = new Intent(this.activity, ImproveUserInfoActivity.class);
                    improveIntent.putExtra("USER_ID_LOGIN", Token.getInstance().userMsgModel.getId());
                    improveIntent.putExtra("USER_PHONE_LOGIN", Token.getInstance().userMsgModel.getMobile());
                    improveIntent.putExtra("USER_NICKNAME", Token.getInstance().userMsgModel.getNickname());
                    improveIntent.putExtra("IMPROVE_INFO", true);
                    this.activity.startActivity(improveIntent);
                    this.activity.setActivityResult(1107, true);
                    this.activity.finish();
                }
            } else {
                // Any failed check code shows this same account-exists text, whatever code the
                // server sent.
                this.activity.showMessage(this.activity, "帐号已存在", this.activity.loadLayout);
            }
        } else {
            this.activity.showMessage(this.activity, "服务器繁忙,请稍候再试!", this.activity.loadLayout);
        }

    }
}
