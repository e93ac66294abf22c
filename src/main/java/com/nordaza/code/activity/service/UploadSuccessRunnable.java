/*
 * Runnable posted to the UI thread after a successful upload. It dismisses the person screen's
 * progress dialog through the receiver, then toasts a success message.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.util.ToastUtil;

class UploadSuccessRunnable
    implements Runnable
{

    final CurrentPersonUploadReceiver task;

    UploadSuccessRunnable(CurrentPersonUploadReceiver currentpersonuploadreceiver)
    {
        super();
        task = currentpersonuploadreceiver;
    }

    public void run()
    {
        task.activity.progressDialog.dismiss();
        ToastUtil.toast("\u4E0A\u4F20\u6210\u529F");
    }
}
