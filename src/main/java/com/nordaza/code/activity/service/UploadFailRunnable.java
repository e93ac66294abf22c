/*
 * Runnable posted to the UI thread after a failed upload. It reaches the person screen's progress
 * dialog through the receiver, dismisses it, then toasts a failure message.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.util.ToastUtil;

class UploadFailRunnable
    implements Runnable
{

    final CurrentPersonUploadReceiver task;

    UploadFailRunnable(CurrentPersonUploadReceiver currentpersonuploadreceiver)
    {
        super();
        task = currentpersonuploadreceiver;
    }

    public void run()
    {
        task.activity.progressDialog.dismiss();
        ToastUtil.toast("\u4E0A\u4F20\u5931\u8D25");
    }
}
