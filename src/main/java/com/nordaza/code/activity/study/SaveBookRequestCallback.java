/*
 * Saves the book the server returns as the chosen book when the reply has status 200 and passes
 * CheckCode. Unlike BookListRequestCallback, it does not touch the activity's currentBook or
 * units.
 */
package com.nordaza.code.activity.study;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class SaveBookRequestCallback extends RequestInfo.NetRequestCallback {

    final StudyBaseActivity activity;

    SaveBookRequestCallback(StudyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statuCode, String msg, boolean isCache) {
        if (statuCode == HttpStatus.SC_OK) { //获取数据成功
            NetBookModel.SNetBookModel bean = ModelParser.parseModel(msg, NetBookModel.SNetBookModel.class);
            if (bean.CheckCode()) { //获取数据格式验证成功
                NetBookModel.saveChooseBookMsg(bean.data);
            }
        }
    }
}
