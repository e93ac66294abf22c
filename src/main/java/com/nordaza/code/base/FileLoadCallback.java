/*
 * Download callback that ignores the broadcast and unit-message events and passes network-status
 * dialog requests to BaseActivity.showNetStatusDialog, with the given context and file name.
 */
package com.nordaza.code.base;

import android.content.Context;

import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;

class FileLoadCallback implements FileLoadInfo.DownLoadFileInterface {
    private final BaseActivity activity;

    FileLoadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public void fragmengSendBroadcast(ReadBook readBookdata) {

    }

    public void getUnitSencentdataMsg(String name) {
    }

    public void dialogNetStatusDialog(Context netcontext, String fileName) {
        BaseActivity.showNetStatusDialog(netcontext, fileName);
    }
}
