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

/**
 * 读取作业教材回调
 */
class ChooseBookListCallback extends RequestInfo.NetRequestCallback {
    final ChooseHomeWorkBookActivity activity;

    ChooseBookListCallback(ChooseHomeWorkBookActivity paramChooseHomeWorkBookActivity) {
        this.activity = paramChooseHomeWorkBookActivity;
    }

    @Override
    public void requestSuccess(Exception paramException, int paramInt, String paramString, boolean paramBoolean) {
        HomeWorkBookModel localHomeWorkBookModel = ModelParser.parseModel(paramString, HomeWorkBookModel.class);
        // Needs HTTP 200, a parsed body and a passing code check. Otherwise only the busy toast is
        // shown.
        if ((paramInt == 200) && (!CheckUtil.isEmpty(localHomeWorkBookModel)) && (localHomeWorkBookModel.CheckCode())) {
            // An empty book list leaves the table and the in-memory list untouched.
            if (!CheckUtil.isEmpty(localHomeWorkBookModel.data)) {
                // The table is cleared before saving, so books missing from this response do not
                // remain.
                HomeWorkBookModel.clearTable();
                HomeWorkBookModel.saveOrUpdateList(localHomeWorkBookModel.data);
                this.activity.bookList.clear();
                this.activity.bookList.addAll(localHomeWorkBookModel.data);
                if (!CheckUtil.isEmpty(this.activity.bookAdapter))
                    this.activity.bookAdapter.setBookList(this.activity.bookList);
            }
        } else {
            ToastUtil.toast("服务器忙稍候再试，");
        }
        // The refresh indicator stops after every reply.
        this.activity.listView.setRefreshing(false);
        // The service is started with type 999 after every response, whether it succeeded or
        // failed.
        Intent service = new Intent(KutingshuoLibrary.getAppContext(), ServiceKTS.class);
        service.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 999);
        KutingshuoLibrary.getAppContext().startService(service);
    }
}
