/*
 * Passes download callbacks from FileLoadInfo to PointReadUnitActivity. Unit sentence data goes to
 * onUnitData, network errors open the shared net status dialog with the given context, and the
 * book broadcast callback does nothing.
 */
package com.nordaza.code.activity.study;

import android.content.Context;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;

class PointReadUnitDownloadListener implements FileLoadInfo.DownLoadFileInterface {
    final PointReadUnitActivity activity;

    PointReadUnitDownloadListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getUnitSencentdataMsg(String data) {
        activity.onUnitData(data);
    }

    @Override
    public void dialogNetStatusDialog(Context context, String exceptionmsg) {
        BaseActivity.showNetStatusDialog(context, exceptionmsg);
    }

    @Override
    public void fragmengSendBroadcast(ReadBook book) {
    }
}
