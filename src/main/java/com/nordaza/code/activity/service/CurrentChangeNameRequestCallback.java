/*
 * Handles the server reply to a nickname change. HTTP 200 with a passing CheckCode stores
 * activity.newName in the Token user model and in preferences, then closes the screen. Anything
 * else shows one of two messages through showError and keeps the screen open.
 */
package com.nordaza.code.activity.service;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.Forgetpwd;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class CurrentChangeNameRequestCallback extends RequestInfo.NetRequestCallback
{

    final CurrentChangeNameActivity activity;

    CurrentChangeNameRequestCallback(CurrentChangeNameActivity currentchangenameactivity)
    {
        super();
        activity = currentchangenameactivity;
    }

    /**
     * The error and isCachedData arguments are ignored; only the status code and the parsed body
     * decide the outcome.
     */
    public void requestSuccess(Exception error, int statusCode, String response, boolean isCachedData)
    {
        if(statusCode == HttpStatus.SC_OK)
        {
            if(ModelParser.parseModel(response, Forgetpwd.class).CheckCode())
            {
                // newName is read when the reply arrives, so the activity must keep the submitted
                // value unchanged until this callback runs.
                Token.getInstance().userMsgModel.nickname = activity.newName;
                PreferencesUtil.putPreferences("USER_NICKNAME", activity.newName);
                activity.finish();
                return;
            } else
            {
                activity.showError("\u4FEE\u6539\u5931\u8D25");
                return;
            }
        } else
        {
            activity.showError("\u670D\u52A1\u5668\u7E41\u5FD9,\u8BF7\u7A0D\u5019\u518D\u8BD5");
            return;
        }
    }
}
