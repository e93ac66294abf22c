/*
 * Handles the server reply to a phone-number change by reading the result code from the parsed
 * UpdateMobileEntity. Code 0 commits activity.newPhone to the Token user model and to preferences,
 * then closes the screen. Every other outcome stays on the screen and shows a message.
 */
package com.nordaza.code.activity.service;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.UpdateMobileEntity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

class CurrentChangePhoneRequestCallback extends RequestInfo.NetRequestCallback
{

    final CurrentChangePhoneActivity activity;

    CurrentChangePhoneRequestCallback(CurrentChangePhoneActivity currentchangephoneactivity)
    {
        super();
        activity = currentchangephoneactivity;
    }

    public void requestSuccess(Exception error, int statusCode, String response, boolean isCachedData)
    {
        if(statusCode == HttpStatus.SC_OK)
        {
            UpdateMobileEntity updatemobileentity = ModelParser.parseModel(response, UpdateMobileEntity.class);
            // Codes are tested in the order 0, 10006, 10005, and any other code falls to the
            // generic failure message.
            if(updatemobileentity.getCode() == 0)
            {
                Token.getInstance().userMsgModel.mobile = activity.newPhone;
                // The number is stored under "USER_PHONE_LOGIN", so code that reads that
                // preference sees the new number after this screen closes.
                PreferencesUtil.putPreferences("USER_PHONE_LOGIN", activity.newPhone);
                Token.getInstance().userMsgModel.mobile = activity.newPhone;
                activity.finish();
                return;
            }
            if(updatemobileentity.getCode() == 10006)
            {
                activity.showError("\u4E24\u6B21\u624B\u673A\u53F7\u4E0D\u80FD\u76F8\u540C");
                return;
            }
            if(updatemobileentity.getCode() == 10005)
            {
                activity.showError("\u539F\u624B\u673A\u53F7\u9519\u8BEF");
                return;
            } else
            {
                activity.showError("\u4FEE\u6539\u5931\u8D25");
                return;
            }
        } else
        {
            // Any status other than 200 skips parsing entirely and shows this message.
            activity.showError("\u670D\u52A1\u5668\u7E41\u5FD9,\u8BF7\u7A0D\u5019...");
            return;
        }
    }
}
