/*
 * Completes a textbook choice once the server answers. On a 200 reply whose parsed model passes
 * CheckCode and carries data, the server's book record is saved as the chosen book, the book
 * service is started and the result is reported. Otherwise the locally listed book at the stored
 * position is saved instead. Both paths set the report reset flag to 1 and finish the activity.
 */
package com.nordaza.code.activity.homework;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import org.apache.http.HttpStatus;

/**
 * 选择教材后回调
 */
class ChooseBookSelectCallback extends RequestInfo.NetRequestCallback {
    final ChooseBookItemClickListener parentCallback;
    /**
     * Index into the activity's bookList, used only when the server reply is unusable.
     */
    final int position;

    ChooseBookSelectCallback(ChooseBookItemClickListener parentCallback, int position) {
        this.parentCallback = parentCallback;
        this.position = position;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        HomeWorkBookModel.SHomeWorkBookModel bookModel = ModelParser.parseModel(response, HomeWorkBookModel.SHomeWorkBookModel.class);
        if ((statusCode == HttpStatus.SC_OK) && (!CheckUtil.isEmpty(bookModel)) && (bookModel.CheckCode()) && (!CheckUtil.isEmpty(bookModel.data))) {
            Log.i("bookgggg =" + bookModel.data);
            HomeWorkBookModel.saveChooseBookMsg(bookModel.data);
            Intent service = new Intent(KutingshuoLibrary.getAppContext(), ServiceKTS.class);
            service.putExtra(AppConstants.SERVICE_START_TYPE_KEY, ServiceKTS.START_TYPE_BOOK);
            KutingshuoLibrary.getAppContext().startService(service);
            // In choose mode the static callback, if set, is told of the choice; outside choose
            // mode the activity returns result 1300 with true instead.
            if ((this.parentCallback.activity.chooseMode) && (!CheckUtil.isEmpty(ChooseHomeWorkBookActivity.callback)))
                ChooseHomeWorkBookActivity.callback.onBookChosen(this.parentCallback.activity);
            if (!this.parentCallback.activity.chooseMode)
                this.parentCallback.activity.setActivityResult(1300, true);
            PreferencesUtil.putPreferences("REPORT_RESET", Integer.valueOf(1));
            this.parentCallback.activity.finish();
        } else {
            // Fallback: the list entry at position is saved, no service is started and no activity
            // result is set.
            HomeWorkBookModel.saveChooseBookMsg(this.parentCallback.activity.bookList.get(this.position));
            if ((this.parentCallback.activity.chooseMode) && (!CheckUtil.isEmpty(ChooseHomeWorkBookActivity.callback)))
                ChooseHomeWorkBookActivity.callback.onBookChosen(this.parentCallback.activity);
            PreferencesUtil.putPreferences("REPORT_RESET", Integer.valueOf(1));
            this.parentCallback.activity.finish();
        }
    }
}
