/*
 * Handles the server's list of homework textbooks. A 200 reply that parses and passes CheckCode
 * with a non-empty list replaces the stored table and the activity's list, then hands the list to
 * the adapter if one exists. Any other reply shows a busy toast. Either way, ServiceKTS is then
 * started.
 */
package com.nordaza.code.activity.homework;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.HomeWorkBookModel;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

/**
 * 读取作业教材回调
 */
class ChooseBookListCallback extends RequestInfo.NetRequestCallback {
    final ChooseHomeWorkBookActivity activity;

    ChooseBookListCallback(ChooseHomeWorkBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String response, boolean isCacheData) {
        HomeWorkBookModel bookModel = ModelParser.parseModel(response, HomeWorkBookModel.class);
        if ((statusCode == HttpStatus.SC_OK) && (!CheckUtil.isEmpty(bookModel)) && (bookModel.CheckCode())) {
            // An empty book list leaves the table and the in-memory list untouched.
            if (!CheckUtil.isEmpty(bookModel.data)) {
                // The table is cleared before saving, so books absent from the new reply do not
                // linger in storage.
                HomeWorkBookModel.clearTable();
                HomeWorkBookModel.saveOrUpdateList(bookModel.data);
                this.activity.bookList.clear();
                this.activity.bookList.addAll(bookModel.data);
                if (!CheckUtil.isEmpty(this.activity.bookAdapter))
                    this.activity.bookAdapter.setBookList(this.activity.bookList);
            }
        } else {
            ToastUtil.toast("服务器忙稍候再试，");
        }
        // The refresh indicator stops after every reply.
        this.activity.listView.setRefreshing(false);
        // The service starts even after a failed reply, with the book start type as its extra.
        Intent service = new Intent(KutingshuoLibrary.getAppContext(), ServiceKTS.class);
        service.putExtra(AppConstants.SERVICE_START_TYPE_KEY, ServiceKTS.START_TYPE_BOOK);
        KutingshuoLibrary.getAppContext().startService(service);
    }
}
