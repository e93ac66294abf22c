/*
 * Handles the reply to the dialog's WeChat pay-sequence request. On HTTP 200 it parses a
 * PayEntity, passes it to the listener held by the originating WxPayClickListener when the code
 * check passes, and sets payState to 2 in either case.
 */
package com.nordaza.code.activity.pay;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.util.ModelParser;

/**
 * WxPayClickListener的回调类.<br>
 */
class WxPayDialogCallback extends RequestInfo.NetRequestCallback
{
    final WxPayClickListener parent;

    WxPayDialogCallback(WxPayClickListener wxPayClickListener)
    {
        parent = wxPayClickListener;
    }

    @Override
    public void requestSuccess(Exception ex, int statusCode, String arg2, boolean arg3)
    {
        if (statusCode == 200)
        {
            PayEntity payEntity = ModelParser.parseModel(arg2, PayEntity.class);
            if (payEntity.CheckCode())
            {
                parent.listener.onPayResult(payEntity);
            }
            PayDialogManager.getInstance().payState = 2;
        }
    }
}
