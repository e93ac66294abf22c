/*
 * Handles the book reply for a StudyBaseActivity. A 200 reply whose parsed model passes CheckCode
 * is saved as the chosen book and set as the activity's currentBook, and onBookChanged runs. A
 * unit list update is then requested. Any other reply is dropped with no message.
 */
package com.nordaza.code.activity.study;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class BookListRequestCallback extends RequestInfo.NetRequestCallback {

    final StudyBaseActivity activity;

    BookListRequestCallback(StudyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statuCode, String msg, boolean isCache) {
        if (statuCode == HttpStatus.SC_OK) { //获取数据成功
            NetBookModel.SNetBookModel bean = ModelParser.parseModel(msg, NetBookModel.SNetBookModel.class);
            if (bean.CheckCode()) { //获取数据格式验证成功
                NetBookModel.saveChooseBookMsg(bean.data);
                activity.currentBook = bean.data;
                activity.onBookChanged();
                // The follow-up callback keeps this object so that it can reach the same
                // activity's unitList.
                NetUnitModel.updateUnitList(new UnitUpdateRequestCallback(this));//获取单元
            }
        }

    }
}
