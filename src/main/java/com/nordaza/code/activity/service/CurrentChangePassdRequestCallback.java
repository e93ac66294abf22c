/*
 * Handles the server reply to a password change. HTTP 200 with a passing CheckCode closes the
 * screen, a failing CheckCode shows one message, and any other status shows another, both through
 * showError.
 */
package com.nordaza.code.activity.service;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.Forgetpwd;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class CurrentChangePassdRequestCallback extends RequestInfo.NetRequestCallback
{

    final CurrentChangePassdActivity activity;

    CurrentChangePassdRequestCallback(CurrentChangePassdActivity currentchangepassdactivity)
    {
        super();
        activity = currentchangepassdactivity;
    }

    public void requestSuccess(Exception error, int statusCode, String response, boolean isCachedData)
    {
        if(statusCode == HttpStatus.SC_OK)
        {
            // Success is judged only by CheckCode on the parsed Forgetpwd model, and no local
            // state is updated before the screen finishes.
            if(ModelParser.parseModel(response, Forgetpwd.class).CheckCode())
            {
                activity.finish();
                return;
            } else
            {
                activity.showError("\u539F\u5BC6\u7801\u9519\u8BEF\u54E6");
                return;
            }
        } else
        {
            activity.showError("\u670D\u52A1\u5668\u7E41\u5FD9,\u8BF7\u7A0D\u5019\u518D\u8BD5");
            return;
        }
    }
}
