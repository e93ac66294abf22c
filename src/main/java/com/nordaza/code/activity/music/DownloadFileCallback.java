/*
 * Passed to FileLoadInfo when a download starts; only the network status callback does anything,
 * forwarding its context and message to BaseActivity.showNetStatusDialog.
 */
package com.nordaza.code.activity.music;

import android.content.Context;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;

class DownloadFileCallback
    implements FileLoadInfo.DownLoadFileInterface
{

    final DetailActivity activity;

    DownloadFileCallback(DetailActivity detailactivity)
    {
        super();
        activity = detailactivity;
    }

    public void fragmengSendBroadcast(ReadBook readbook)
    {
    }

    public void getUnitSencentdataMsg(String unitId)
    {
    }

    @Override
    public void dialogNetStatusDialog(Context context, String dialogMsg)
    {

        BaseActivity.showNetStatusDialog(context, dialogMsg);

    }
}
