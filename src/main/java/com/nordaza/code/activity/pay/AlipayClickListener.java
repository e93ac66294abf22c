/*
 * Click handler for the Alipay option of the pay dialog. It builds the web payment URL from the
 * server base, book id, current member id and application id, passes it to the dialog listener's
 * startPay with loop 0 and read false, then hides the shared dialog.
 */
package com.nordaza.code.activity.pay;

import android.view.View;

import com.nordaza.code.debug.AppConfig;
import com.nordaza.code.net.Token;

/**
 * PayDialogManager.showPayDialog的监听器.<br>
 */
final class AlipayClickListener implements View.OnClickListener
{
    final PayDialogManager.PayDialogListener listener;
    final String bookId;

    AlipayClickListener(PayDialogManager.PayDialogListener listener, String bookId)
    {
        this.listener = listener;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View view)
    {
        String h5params = AppConfig.getInstance().serverUrl + "pay/alipay?bookId=" + bookId + "&memberId="
                + Token.getInstance().userMsgModel.id + "&applicationId=" + AppConfig.getInstance().applicationId;
        listener.startPay(0, false, "在线支付", h5params, null);
        PayDialogManager.dialog.hide();
    }
}
