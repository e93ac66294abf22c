/*
 * Passes file download events to TextReadUnitActivity. Finished unit sentence data is loaded by
 * name, network status messages go to BaseActivity's dialog, and fragment broadcasts are ignored.
 */
package com.nordaza.code.activity.study;

import android.content.Context;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;

class TextReadDownloadListener implements FileLoadInfo.DownLoadFileInterface {

    final TextReadUnitActivity activity;

    TextReadDownloadListener(TextReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getUnitSencentdataMsg(String unitDataName) {
        activity.loadUnitSentenceData(unitDataName);
    }

    /**
     * Does nothing for this screen.
     */
    @Override
    public void fragmengSendBroadcast(ReadBook readBook) {
    }

    @Override
    public void dialogNetStatusDialog(Context context, String content) {
        BaseActivity.showNetStatusDialog(context, content);
    }
}
