/*
 * Title-bar back-button handler that finishes the PayActivity it was built with.
 */
package com.nordaza.code.activity.pay;

import android.view.View;

/**
 * PayActivity的返回键监听器.<br>
 */
class FinishClickListener implements View.OnClickListener
{

    final PayActivity activity;

    FinishClickListener(PayActivity payActivity)
    {
        activity = payActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
