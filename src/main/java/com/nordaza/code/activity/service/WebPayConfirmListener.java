/*
 * Pay-result dialog callback. OK closes the web screen only while PayDialogManager's waiting flag
 * is set, which the view client does on a success callback URL. Cancel always closes the screen.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.activity.pay.PayDialogManager;
import com.nordaza.code.widget.ConfirmDialog;

class WebPayConfirmListener implements ConfirmDialog.ClickCallback
{

    final WebActivity activity;

    WebPayConfirmListener(WebActivity webactivity)
    {
        super();
        activity = webactivity;
    }

    @Override
    public void clickOk(String s)
    {
        PayDialogManager.getInstance();
        if(PayDialogManager.isWaiting())
        {
            activity.finish();
        }
    }

    @Override
    public void clickCancel()
    {
        activity.finish();
    }
}
