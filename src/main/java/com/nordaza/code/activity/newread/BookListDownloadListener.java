/*
 * Download listener for NewReadBookListActivity that acts on only one of its three FileLoadInfo
 * events: a network-status message is shown through BaseActivity.showNetStatusDialog, while the
 * broadcast and unit-message callbacks are empty, so those events are ignored here.
 */
package com.nordaza.code.activity.newread;

import android.content.Context;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;

class BookListDownloadListener implements FileLoadInfo.DownLoadFileInterface {
    final NewReadBookListActivity activity;

    BookListDownloadListener(NewReadBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fragmengSendBroadcast(ReadBook DownLoadedUnit) {
    }

    @Override
    public void getUnitSencentdataMsg(String result_msg) {
    }

    @Override
    public void dialogNetStatusDialog(Context context, String msg) {
        BaseActivity.showNetStatusDialog(context, msg);
    }
}
