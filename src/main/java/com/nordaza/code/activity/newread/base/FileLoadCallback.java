/*
 * Implements the download-callback interface for a reading activity. Only the network-status
 * callback acts: it forwards the message to the shared network dialog. The unit and broadcast
 * callbacks have empty bodies.
 */
package com.nordaza.code.activity.newread.base;

import android.content.Context;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;

class FileLoadCallback implements FileLoadInfo.DownLoadFileInterface
{
    final LibraryBaseNewReadActivity activity;

    FileLoadCallback(LibraryBaseNewReadActivity libraryBaseNewReadActivity)
    {
        activity = libraryBaseNewReadActivity;
    }

    @Override
    public void getUnitSencentdataMsg(String unitId)
    {

    }

    @Override
    public void dialogNetStatusDialog(Context context, String dialogMsg)
    {
        // Uses the context passed with the callback rather than the stored activity, so the dialog
        // attaches wherever the caller chose.
        BaseActivity.showNetStatusDialog(context, dialogMsg);
    }

    @Override
    public void fragmengSendBroadcast(ReadBook book)
    {

    }
}
