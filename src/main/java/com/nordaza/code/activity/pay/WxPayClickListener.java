/*
 * WeChat option of the pay dialog. A click requests a pay sequence for the book with the stored
 * channel, routes the reply to WxPayDialogCallback, and hides the shared dialog without waiting
 * for that reply.
 */
package com.nordaza.code.activity.pay;

import android.app.Activity;
import android.view.View;

import com.nordaza.code.net.NetLoading;

/**
 * PayDialogManager.showPayDialog的监听器.<br>
 */
final class WxPayClickListener implements View.OnClickListener
{
    final PayDialogManager.PayDialogListener listener;
    final String bookId;
    final Activity activity;

    WxPayClickListener(Activity activity, String bookId, PayDialogManager.PayDialogListener listener)
    {
        this.activity = activity;
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        NetLoading.getInstance().getwxpaypayseq(activity, bookId, PayDialogManager.channel, new WxPayDialogCallback(this));
        PayDialogManager.dialog.hide();
    }
}
