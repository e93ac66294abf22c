/*
 * Receives the pay-data reply for PayActivity. On HTTP 200 it parses a NewPayEntity; if parsing,
 * the code check and the data all succeed, it stores the data on the activity and binds it to the
 * views, otherwise it disables the pay button. Any other status shows a connection toast.
 */
package com.nordaza.code.activity.pay;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.entity.NewPayEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

/**
 * PayActivity的网络回调类.<br>
 */
class PayDataCallback extends RequestInfo.NetRequestCallback
{
    final PayActivity activity;

    PayDataCallback(PayActivity payActivity)
    {
        activity = payActivity;
    }

    @Override
    public void requestSuccess(Exception ex, int statusCode, String arg2, boolean arg3)
    {
        if (statusCode == 200)
        {
            NewPayEntity entity = ModelParser.parseModel(arg2, NewPayEntity.class);
            if (CheckUtil.isEmpty(entity) || !entity.CheckCode() || CheckUtil.isEmpty(entity.getData()))
            {
                activity.payButton.setEnabled(false);
            }
            else
            {
                // Assigned before bindData so submitPay can use it later.
                activity.payEntity = entity.getData();
                activity.bindData(activity.payEntity);
            }
        }
        else
        {
            ToastUtil.toast("连接服务器失败,请稍后再试!");
        }
    }
}
