/*
 * Handles PayActivity's WeChat pay-sequence reply. On HTTP 200 the body is parsed into a
 * PayEntity, which goes to the static payListener when its code check passes and a listener is
 * set. payState is then set to 2 whatever the check gave; other statuses do nothing.
 */
package com.nordaza.code.activity.pay;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

/**
 * PayActivity的回调类.<br>
 */
class WxPayCallback extends RequestInfo.NetRequestCallback
{
    final PayActivity activity;

    WxPayCallback(PayActivity payActivity)
    {
        activity = payActivity;
    }

    @Override
    public void requestSuccess(Exception ex, int statusCode, String arg2, boolean arg3)
    {
        if (statusCode == 200)
        {
            PayEntity payEntity = ModelParser.parseModel(arg2, PayEntity.class);
            if (payEntity.CheckCode() && !CheckUtil.isEmpty(PayActivity.payListener))
            {
                PayActivity.payListener.onPayResult(activity, payEntity);
            }
            PayDialogManager.getInstance().payState = 2;
        }
    }
}
