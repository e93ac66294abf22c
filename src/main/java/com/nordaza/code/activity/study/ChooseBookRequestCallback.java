/*
 * Handles the book list reply for ChooseBookActivity. A valid, non-empty list replaces both the
 * stored book table and the activity's bookList, and the adapter is given the new list. After the
 * reply, whatever its outcome, ServiceKTS is started.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

class ChooseBookRequestCallback extends RequestInfo.NetRequestCallback {

    final ChooseBookActivity activity;

    ChooseBookRequestCallback(ChooseBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statuCode, String msg, boolean isCache) {
        NetBookModel bean = ModelParser.parseModel(msg, NetBookModel.class);
        // Needs status 200, a non-empty bean and a passing CheckCode, otherwise a toast is shown.
        // Empty data shows no toast and leaves the list as it was.
        if (statuCode == HttpStatus.SC_OK && !CheckUtil.isEmpty(bean) && bean.CheckCode()) { //获取数据成功，格式验证成功
            if (!CheckUtil.isEmpty(bean.data)) {
                // compareSetGradeName runs on the new data before the table is cleared and
                // refilled.
                NetBookModel.compareSetGradeName(bean.data);
                // The table is emptied before saving, so books missing from the reply are not kept
                // in storage.
                NetBookModel.clearTable(); //清空原始课本信息
                NetBookModel.saveOrUpdateList(bean.data);
                // The same bookList object is refilled rather than reassigned, then handed to the
                // adapter; a null adapter just skips that step.
                activity.bookList.clear();
                activity.bookList.addAll(bean.data);
                if (!CheckUtil.isEmpty(activity.bookAdapter)) {
                    activity.bookAdapter.setBookList(activity.bookList);
                }
            }
        } else {
            ToastUtil.toast("服务器忙稍候再试，");
        }
        // The refresh indicator stops after every reply.
        activity.refreshView.setRefreshing(false);
        // The service is started on every reply, successful or not, with 999 under
        // SERVICE_START_TYPE_KEY.
        Intent intent = new Intent(KutingshuoLibrary.getInstance(),
                ServiceKTS.class);
        intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY,
                999);
        KutingshuoLibrary.getInstance().startService(intent);
    }
}
